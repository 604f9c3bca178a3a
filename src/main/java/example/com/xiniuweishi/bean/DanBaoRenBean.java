package example.com.xiniuweishi.bean;

/**
 * 担保人: one guarantor picked for a report.
 */
public class DanBaoRenBean {
    private String personnelId;
    private String name;//姓名
    private String identityType;//身份类型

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

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }
}
