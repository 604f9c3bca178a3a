// Stand-in for com.zaaach.citypicker (CityPicker, not served by the registry), written from its callers
// (ShouyeFragment and the app's own QuXianCity / ZjfwCity).
package com.zaaach.citypicker.model;

public class City {
    private final String name;
    private final String pinyin;
    private final String code;

    /**
     * @param pinyin 拼音; 不以字母开头时整个作为分组标题 (如 "热门城市", "最近访问城市")
     */
    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getCode() {
        return code;
    }

    /** 分组标题: 拼音首字母 (大写), 或非字母开头时的整个 pinyin, 无拼音时为 "" */
    public String getSection() {
        // An empty pinyin gives "" here, where CityPicker's City gives "#".
        if (pinyin == null || pinyin.isEmpty()) {
            return "";
        }
        char c = pinyin.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        return pinyin;
    }
}
