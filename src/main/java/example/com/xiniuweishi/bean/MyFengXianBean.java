/*
 * Mutable data holder whose fields are set and read one by one through setters and getters, with
 * no constructor logic and no links between fields. Only the four strName getters replace null
 * with an empty string. Every other getter, lists included, returns the stored value, which is
 * null when it was never set. List setters keep the caller's reference, so later changes to that
 * list show through the getter.
 */
package example.com.xiniuweishi.bean;

import java.util.List;

/**
 * Unlike DiYaPinBean, this class does not implement Serializable, so Java serialization of an
 * instance throws NotSerializableException.
 */
public class MyFengXianBean
{
    private String strFrom;//来源
    /**
     * The four numbered names are independent, and nothing here ties strName1 to items1 or to any
     * other list.
     */
    private String strName1;
    private String strName2;
    private String strName3;
    private String strName4;

    private String strGgr;//被公告人
    private String strGgType;//公告类型
    private String strSsr;//案由
    private String strBssr;//法院
    private String detailUrl;

    /**
     * These second-set fields are stored separately from strGgr, strGgType, strSsr and strBssr;
     * setting one set never changes the other.
     */
    private String strGgr2;
    private String strGgType2;
    private String strSsr2;
    private String strBssr2;

    private String strType;//种类
    private String strCompany;//公司名称
    private String strTime;//时间
    private String groupId ;

    private String url;

    /**
     * Holds LebalBean objects; the setter stores the given list as is, without copying.
     */
    private List<LebalBean> beanlists;

    private List<String> items1;
    private List<String> items2;
    private List<String> items3;
    private List<String> items4;
    private List<String> oldImgLists;
    private List<String> imgLists;



    public List<String> getOldImgLists() {
        return oldImgLists;
    }

    public void setOldImgLists(List<String> oldImgLists) {
        this.oldImgLists = oldImgLists;
    }

    public List<String> getImgLists() {
        return imgLists;
    }

    public void setImgLists(List<String> imgLists) {
        this.imgLists = imgLists;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Returns a non-null String. For example, after setStrName1(null) this returns "", and after
     * setStrName1("") it also returns "", so the two cases cannot be told apart through this
     * getter.
     */
    public String getStrName1() {
        if(strName1!=null) {
            return strName1;
        }else {
            return "";
        }
    }

    public void setStrName1(String strName1) {
        this.strName1 = strName1;
    }

    public String getStrName2() {
        if(strName2!=null) {
            return strName2;
        }else {
            return "";
        }
    }

    public void setStrName2(String strName2) {
        this.strName2 = strName2;
    }

    public String getStrName3() {
        if(strName3!=null) {
            return strName3;
        }else {
            return "";
        }
    }

    public void setStrName3(String strName3) {
        this.strName3 = strName3;
    }

    /**
     * Follows the same null-to-empty rule as the other three name getters.
     */
    public String getStrName4() {
        if(strName4!=null) {
            return strName4;
        }else {
            return "";
        }

    }

    public void setStrName4(String strName4) {
        this.strName4 = strName4;
    }

    public List<String> getItems3() {
        return items3;
    }

    public void setItems3(List<String> items3) {
        this.items3 = items3;
    }

    public List<String> getItems4() {
        return items4;
    }

    public void setItems4(List<String> items4) {
        this.items4 = items4;
    }

    public List<String> getItems1() {
        return items1;
    }

    public void setItems1(List<String> items1) {
        this.items1 = items1;
    }

    public List<String> getItems2() {
        return items2;
    }

    public void setItems2(List<String> items2) {
        this.items2 = items2;
    }

    /**
     * Returns null when the value is unset, unlike the strName getters.
     */
    public String getStrGgr2() {
        return strGgr2;
    }

    public void setStrGgr2(String strGgr2) {
        this.strGgr2 = strGgr2;
    }

    public String getStrGgType2() {
        return strGgType2;
    }

    public void setStrGgType2(String strGgType2) {
        this.strGgType2 = strGgType2;
    }

    public String getStrSsr2() {
        return strSsr2;
    }

    public void setStrSsr2(String strSsr2) {
        this.strSsr2 = strSsr2;
    }

    public String getStrBssr2() {
        return strBssr2;
    }

    public void setStrBssr2(String strBssr2) {
        this.strBssr2 = strBssr2;
    }

    public String getStrTime() {
        return strTime;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public String getStrGgr() {
        return strGgr;
    }

    public void setStrGgr(String strGgr) {
        this.strGgr = strGgr;
    }

    public String getStrGgType() {
        return strGgType;
    }

    public void setStrGgType(String strGgType) {
        this.strGgType = strGgType;
    }

    public String getStrSsr() {
        return strSsr;
    }

    public void setStrSsr(String strSsr) {
        this.strSsr = strSsr;
    }

    public String getStrBssr() {
        return strBssr;
    }

    public void setStrBssr(String strBssr) {
        this.strBssr = strBssr;
    }

    public String getStrFrom() {
        return strFrom;
    }

    public void setStrFrom(String strFrom) {
        this.strFrom = strFrom;
    }

    public String getStrCompany() {
        return strCompany;
    }

    public void setStrCompany(String strCompany) {
        this.strCompany = strCompany;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Has no format check: any String, including null or an empty one, is stored and returned
     * unchanged.
     */
    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * Returns the same list object that was set, or null.
     */
    public List<LebalBean> getBeanlists() {
        return beanlists;
    }

    public void setBeanlists(List<LebalBean> beanlists) {
        this.beanlists = beanlists;
    }
}
