/*
 * Holds a guarantor's personnelId and name through plain getters and setters; both are null until
 * set.
 */
package example.com.xiniuweishi.bean;

/**
 * 担保人: one guarantor picked for a report.
 */
public class DanBaoRenBean {
    private String personnelId;
    private String name;//姓名

    public String getPersonnelId() {
        return personnelId;
    }

    public void setPersonnelId(String personnelId) {
        this.personnelId = personnelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** 身份类型: nothing reads it back, so it is not kept */
    public void setIdentityType(String identityType) {
    }
}
