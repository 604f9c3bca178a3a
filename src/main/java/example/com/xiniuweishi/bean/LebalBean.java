/*
 * General data holder for a labeled row. It carries ids in two forms, names, remark and several
 * urls, four labels, two count strings, a height, a selection flag, and a list of second-level
 * labels. All accessors are plain get and set with no checks. Unset Strings and the list stay
 * null, id and height start at 0, and select starts false. The inner LebalErJiBean holds one
 * second-level label with its own id, name and selection flag.
 */
package example.com.xiniuweishi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A label or list row used all over the app: id, name, remark, links and flags.
 * Serializable, since lists of it go into Intents.
 */
public class LebalBean implements Serializable {
    /**
     * sId and id are separate fields: setting one never changes the other. For example,
     * setsId("5") leaves getId() at 0.
     */
    private String sId;
    private long id;
    private String name;
    /**
     * Filled by the two-argument constructor together with name.
     */
    private String reMark;//备注
    private String imgUrl;
    private String url;
    private String title;
    private String type;
    private String company;
    private String city;
    private String label1;
    private String label2;
    private String label3;
    private String label4;
    /**
     * Counts are kept as Strings, shown as given; any arithmetic needs parsing first.
     */
    private String strCount1;
    private String strCount2;
    private String downUrl;
    private String downUrl2;
    private String previewUrl;//预览地址
    private String detailName;
    private String reportType;
    private String phoneNumber;
    private String authUrl;
    /**
     * Starts at 0 until setHeight.
     */
    private int height;
    private boolean select;
    /**
     * Elements are inner-class instances, each holding a reference to the LebalBean that created
     * it. Serializing one element therefore also writes out that outer bean.
     */
    private List<LebalErJiBean> lists;//二级标签

    public LebalBean() {
    }

    /**
     * Fills only name and reMark; all other fields keep their defaults, such as id 0, select false
     * and lists null.
     */
    public LebalBean(String name, String reMark) {
        this.name = name;
        this.reMark = reMark;
    }

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReMark() {
        return reMark;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLabel1() {
        return label1;
    }

    public void setLabel1(String label1) {
        this.label1 = label1;
    }

    public String getLabel2() {
        return label2;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    public String getLabel3() {
        return label3;
    }

    public void setLabel3(String label3) {
        this.label3 = label3;
    }

    public String getLabel4() {
        return label4;
    }

    public void setLabel4(String label4) {
        this.label4 = label4;
    }

    public String getStrCount1() {
        return strCount1;
    }

    public void setStrCount1(String strCount1) {
        this.strCount1 = strCount1;
    }

    public String getStrCount2() {
        return strCount2;
    }

    public void setStrCount2(String strCount2) {
        this.strCount2 = strCount2;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getDownUrl2() {
        return downUrl2;
    }

    public void setDownUrl2(String downUrl2) {
        this.downUrl2 = downUrl2;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getDetailName() {
        return detailName;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Returns the stored list itself, null until setLists is called.
     */
    public List<LebalErJiBean> getLists() {
        return lists;
    }

    public void setLists(List<LebalErJiBean> lists) {
        this.lists = lists;
    }

    /**
     * Second-level label. An inner class: callers create it with bean.new LebalErJiBean().
     */
    public class LebalErJiBean implements Serializable {
        /**
         * A String id for the second-level label, separate from the outer sId.
         */
        private String sid2;
        private String name2;
        /**
         * Starts false and is independent of the outer select flag, so selecting a second-level
         * label does not select its parent.
         */
        private boolean select2;

        public String getSid2() {
            return sid2;
        }

        public void setSid2(String sid2) {
            this.sid2 = sid2;
        }

        public String getName2() {
            return name2;
        }

        public void setName2(String name2) {
            this.name2 = name2;
        }

        public boolean isSelect2() {
            return select2;
        }

        public void setSelect2(boolean select2) {
            this.select2 = select2;
        }
    }
}
