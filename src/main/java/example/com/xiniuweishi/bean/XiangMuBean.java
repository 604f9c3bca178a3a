/*
 * Mutable data holder for one list item, combining display text, flags, counts, media lists and
 * two LebalBean lists, all set and read through plain getters and setters with no validation or
 * cross-field logic. Booleans start false and ints start at 0. Every String and List starts null
 * and is returned as stored, so callers must handle null. hasVideo is stored on its own and is not
 * computed from videoLists.
 */
package example.com.xiniuweishi.bean;

import com.assionhonty.lib.assninegridview.ImageInfo;

import java.util.List;

/**
 * Not Serializable, unlike DiYaPinBean. Nothing here overrides equals or hashCode, so two
 * instances with equal fields still compare unequal.
 */
public class XiangMuBean
{
    //用户头像
    private String logoUrl;
    //用户名称
    private String name;
    //是否认证
    private boolean renzheng=false;
    //公司名称
    private String companyName;
    //标签
    private String labelName1;
    /**
     * labelName1 to labelName3 and label_1 to label_3 are six separate fields, and no getter falls
     * back from one set to the other.
     */
    private String labelName2;
    private String labelName3;
    //地址
    private String address;
    //行业
    private String hangye;
    /**
     * Each *_info field is stored apart from its base field; for example, setHangye does not touch
     * hangye_info.
     */
    private String hangye_info;
    //阶段
    private String jieduan;
    private String jieduan_info;
    //金额
    private String jinge;
    private String jinge_info;
    //最新慈善
    private String zxcs;
    private String zxcs_info;
    //标签
    private String label_1;
    private String label_2;
    private String label_3;
    //发布时间
    private String time;
    //是否置顶
    private boolean zhiding_top=false;
    //等级
    private int score;
    /**
     * Defaults to 0 when never set, so 0 cannot be told apart from an unset id. itemId, proId and
     * followId are separate String identifiers.
     */
    private int id;

    private String itemId;
    private String proId;
    /**
     * Starts false and is read through isIsread.
     */
    private boolean isread= false;
    private String detailUrl;


    /**
     * These counters are held as Strings with no parsing here, so any arithmetic on them is done
     * by callers after parsing.
     */
    private String readNum;
    private String aiXinNum;
    private String zhuanFaNum;
    private String followId;

    /**
     * Media lists are kept by reference and may be null; oldImgLists and imgLists are independent
     * of each other.
     */
    private List<String> oldImgLists;
    private List<String> imgLists;
    private List<String> videoLists;
    //个人认证点数据
    private List<LebalBean> pointLists;
    //企业认证点数据
    private List<LebalBean> pointLists2;

    /**
     * ImageInfo comes from the assninegridview library. This list is separate from imgLists, and
     * nothing here builds one from the other.
     */
    private List<ImageInfo> imageInfos;
    /**
     * Starts false and changes only through setHasVideo, never through setVideoLists.
     */
    private boolean hasVideo = false;

    private String strVipIcon;//用户是否是VIP

    private String strStarIcon;//用户星级
    private String strConfirmIcon;//用户是否认证

    private String strTypeIcon;//用户类型 专家、经纪人

    /**
     * A free-form String: this class gives it no meaning and checks no values.
     */
    private String dataType;

    /**
     * Two independent String lists, null until set.
     */
    private List<String> tzjdLists;
    private List<String> tzlyLists;
    //项目信息 新牛点评
    private String strXqTitle;
    /**
     * The title, count, content and url of each block are four separate Strings with no shared
     * object.
     */
    private String strXqNum;
    private String strXqContent;
    private String strXqUrl;
    //技术评拍数据
    private String strGyTitle;
    private String strGyNum;
    private String strGyContent;
    private String strGyUrl;
    //专家点评数据
    private String strUpData;
    /**
     * Stored like the other fields; nothing in this class uses it to refresh data.
     */
    private String refreshUrl;

    /**
     * A String type code, separate from the int userType and from dataType.
     */
    private String itemType;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public List<ImageInfo> getImageInfos() {
        return imageInfos;
    }

    public void setImageInfos(List<ImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Boolean getters use the is prefix, so this one pairs with setRenzheng.
     */
    public boolean isRenzheng() {
        return renzheng;
    }

    public void setRenzheng(boolean renzheng) {
        this.renzheng = renzheng;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLabelName1() {
        return labelName1;
    }

    public void setLabelName1(String labelName1) {
        this.labelName1 = labelName1;
    }

    public String getLabelName2() {
        return labelName2;
    }

    public void setLabelName2(String labelName2) {
        this.labelName2 = labelName2;
    }

    public String getLabelName3() {
        return labelName3;
    }

    public void setLabelName3(String labelName3) {
        this.labelName3 = labelName3;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHangye() {
        return hangye;
    }

    public void setHangye(String hangye) {
        this.hangye = hangye;
    }

    public String getHangye_info() {
        return hangye_info;
    }

    public void setHangye_info(String hangye_info) {
        this.hangye_info = hangye_info;
    }

    public String getJieduan() {
        return jieduan;
    }

    public void setJieduan(String jieduan) {
        this.jieduan = jieduan;
    }

    public String getJieduan_info() {
        return jieduan_info;
    }

    public void setJieduan_info(String jieduan_info) {
        this.jieduan_info = jieduan_info;
    }

    public String getJinge() {
        return jinge;
    }

    public void setJinge(String jinge) {
        this.jinge = jinge;
    }

    public String getJinge_info() {
        return jinge_info;
    }

    public void setJinge_info(String jinge_info) {
        this.jinge_info = jinge_info;
    }

    public String getZxcs() {
        return zxcs;
    }

    public void setZxcs(String zxcs) {
        this.zxcs = zxcs;
    }

    public String getZxcs_info() {
        return zxcs_info;
    }

    public void setZxcs_info(String zxcs_info) {
        this.zxcs_info = zxcs_info;
    }

    public String getLabel_1() {
        return label_1;
    }

    public void setLabel_1(String label_1) {
        this.label_1 = label_1;
    }

    public String getLabel_2() {
        return label_2;
    }

    public void setLabel_2(String label_2) {
        this.label_2 = label_2;
    }

    public String getLabel_3() {
        return label_3;
    }

    public void setLabel_3(String label_3) {
        this.label_3 = label_3;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the stored flag, which is false unless setZhiding_top(true) was called.
     */
    public boolean isZhiding_top() {
        return zhiding_top;
    }

    public void setZhiding_top(boolean zhiding_top) {
        this.zhiding_top = zhiding_top;
    }

    /**
     * A plain int with no range check; negative or very large values are stored as given.
     */
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProId() {
        return proId;
    }

    /**
     * Reads userType, which is declared further down; Java allows a method body to use a field
     * declared later in the class.
     */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Defaults to 0 until setUserType is called.
     */
    private int userType;
    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * The accessor name keeps the field name after the is prefix.
     */
    public boolean isIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public String getAiXinNum() {
        return aiXinNum;
    }

    public void setAiXinNum(String aiXinNum) {
        this.aiXinNum = aiXinNum;
    }

    public String getZhuanFaNum() {
        return zhuanFaNum;
    }

    public void setZhuanFaNum(String zhuanFaNum) {
        this.zhuanFaNum = zhuanFaNum;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    /**
     * Returns the list object itself, so callers that modify it change this bean's state.
     */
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

    /**
     * This list may be non-empty while hasVideo is false, since the two are set separately.
     */
    public List<String> getVideoLists() {
        return videoLists;
    }

    public void setVideoLists(List<String> videoLists) {
        this.videoLists = videoLists;
    }

    /**
     * Holds the first LebalBean list; pointLists2 below is a second, independent list.
     */
    public List<LebalBean> getPointLists() {
        return pointLists;
    }

    public void setPointLists(List<LebalBean> pointLists) {
        this.pointLists = pointLists;
    }

    public List<LebalBean> getPointLists2() {
        return pointLists2;
    }

    public void setPointLists2(List<LebalBean> pointLists2) {
        this.pointLists2 = pointLists2;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getStrVipIcon() {
        return strVipIcon;
    }

    public void setStrVipIcon(String strVipIcon) {
        this.strVipIcon = strVipIcon;
    }

    public String getStrStarIcon() {
        return strStarIcon;
    }

    public void setStrStarIcon(String strStarIcon) {
        this.strStarIcon = strStarIcon;
    }

    public String getStrConfirmIcon() {
        return strConfirmIcon;
    }

    public void setStrConfirmIcon(String strConfirmIcon) {
        this.strConfirmIcon = strConfirmIcon;
    }

    public String getStrTypeIcon() {
        return strTypeIcon;
    }

    public void setStrTypeIcon(String strTypeIcon) {
        this.strTypeIcon = strTypeIcon;
    }

    /**
     * Returned as stored, null included.
     */
    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public List<String> getTzjdLists() {
        return tzjdLists;
    }

    public void setTzjdLists(List<String> tzjdLists) {
        this.tzjdLists = tzjdLists;
    }

    public List<String> getTzlyLists() {
        return tzlyLists;
    }

    public void setTzlyLists(List<String> tzlyLists) {
        this.tzlyLists = tzlyLists;
    }

    public String getStrXqTitle() {
        return strXqTitle;
    }

    public void setStrXqTitle(String strXqTitle) {
        this.strXqTitle = strXqTitle;
    }

    public String getStrXqNum() {
        return strXqNum;
    }

    public void setStrXqNum(String strXqNum) {
        this.strXqNum = strXqNum;
    }

    public String getStrXqContent() {
        return strXqContent;
    }

    public void setStrXqContent(String strXqContent) {
        this.strXqContent = strXqContent;
    }

    public String getStrXqUrl() {
        return strXqUrl;
    }

    public void setStrXqUrl(String strXqUrl) {
        this.strXqUrl = strXqUrl;
    }

    public String getStrGyTitle() {
        return strGyTitle;
    }

    public void setStrGyTitle(String strGyTitle) {
        this.strGyTitle = strGyTitle;
    }

    public String getStrGyNum() {
        return strGyNum;
    }

    public void setStrGyNum(String strGyNum) {
        this.strGyNum = strGyNum;
    }

    public String getStrGyContent() {
        return strGyContent;
    }

    public void setStrGyContent(String strGyContent) {
        this.strGyContent = strGyContent;
    }

    public String getStrGyUrl() {
        return strGyUrl;
    }

    public void setStrGyUrl(String strGyUrl) {
        this.strGyUrl = strGyUrl;
    }

    public String getStrUpData() {
        return strUpData;
    }

    public void setStrUpData(String strUpData) {
        this.strUpData = strUpData;
    }

    /**
     * The last accessor pair; like the rest, it only stores and returns the reference.
     */
    public String getRefreshUrl() {
        return refreshUrl;
    }

    public void setRefreshUrl(String refreshUrl) {
        this.refreshUrl = refreshUrl;
    }
}
