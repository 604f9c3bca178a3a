/*
 * Fifteen-field row model shared by many kinds of lists, so each screen reads only the fields it
 * needs and the rest stay null. Every string field has a plain getter and setter with no checks or
 * conversion, so dates, phone numbers and account numbers are stored exactly as given. zhishu is
 * the one numeric field and has no setter.
 */
package example.com.xiniuweishi.listbean;

/**
 * A general list row (risk, order, invoice title, staff ...): plain text fields.
 */
public class FengXianBean {
    private String id;
    private String name;
    private String content;
    private String tishi;//提示
    private String leixing;//类型
    private String riqi;//日期
    private String imgUrl;
    private String imgGqUrl;
    private String url;
    /**
     * Free text; this class defines and checks no allowed values.
     */
    private String state;
    private String phone;
    private String address;
    private String bank;
    /**
     * A string keeps leading zeros and long digit runs that a numeric type would lose.
     */
    private String bankNumber;
    /**
     * A primitive int, so missing data reads as 0 rather than null. With no setter, nothing in
     * this class can change it.
     */
    private int zhishu;//指数

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTishi() {
        return tishi;
    }

    public void setTishi(String tishi) {
        this.tishi = tishi;
    }

    public String getLeixing() {
        return leixing;
    }

    public void setLeixing(String leixing) {
        this.leixing = leixing;
    }

    public String getRiqi() {
        return riqi;
    }

    public void setRiqi(String riqi) {
        this.riqi = riqi;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgGqUrl() {
        return imgGqUrl;
    }

    public void setImgGqUrl(String imgGqUrl) {
        this.imgGqUrl = imgGqUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public int getZhishu() {
        return zhishu;
    }
}
