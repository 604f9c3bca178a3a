/*
 * Keeps process-wide state in public static fields: feature flags, server base addresses, payment
 * result strings, the logged-in person or company profile, and the many form values collected
 * while building publish, investment, diagnosis, asset and transfer requests. Any class can read
 * or assign these fields directly, so they work as shared memory between screens, and a value
 * lasts until something assigns it again or the process ends. Every profile and form string starts
 * as "" rather than null. The one method, isAppPage, tells whether a URL has the same scheme, host
 * and port as IP4.
 */
package example.com.xiniuweishi.app;

import android.net.Uri;

public class AppConfig {
    //各种权限的 flag
    public static boolean needUpdataMymenu=false;  //发布成功后修改 true
    /**
     * These booleans start false each time the process starts, because static fields are not
     * saved; a value that must survive a restart has to be stored elsewhere.
     */
    public static boolean jkPopIsAgree = false;
    public static boolean isShowFlyjs = false;//融资需求页面是否显示福利云集的标示


    /**
     * IP and IP4 are not final and can be reassigned at runtime. isAppPage parses IP4 on every
     * call, so a new IP4 changes at once which pages count as the app's own.
     */
    public static boolean isDebug = false;
    public static String IP = "https://dev.app.example/";                  //开发环境
    public static String IP4 = "https://api.app.example/";
    /**
     * This is the only final field in the class; every other field can be reassigned from
     * anywhere.
     */
    public static final String APPID_WX = "YOUR_WECHAT_APP_ID";

    /**
     * The three strings share a prefix and differ only in their last segment, so they must be
     * compared as whole strings to tell the outcomes apart.
     */
    public static String WXSUCCESS ="com.example.payapp.wxapi.WXPay.SUCCESS";
    public static String WXFAIL ="com.example.payapp.wxapi.WXPay.FAIL";
    public static String WXCANCEL ="com.example.payapp.wxapi.WXPay.CANCEL";




    //个人用户登录
    public static String PERSON_TOUXIANG = "";
    /**
     * Person profile values start as "" rather than null, so reading one before it is set gives an
     * empty string and calling String methods on it does not throw.
     */
    public static String PERSON_NAME = "";
    public static String PERSON_SEX = "";
    public static String PERSON_CITY = "";
    public static String PERSON_WORKTIME = "";
    public static String PERSON_EMAIL = "";
    public static String PERSON_ZHIWEI = "";
    public static String PERSON_QIYE_NAME = "";
    public static String PERSON_ZHUANYE_ZIZHI = "";
    public static String PERSON_XUELI = "";
    public static String PERSON_TOUZI_JIEDUAN = "";
    public static String PERSON_TOUZI_LINGYU = "";
    public static String PERSON_TOUZI_DIQU = "";
    public static String PERSON_GY_LABEL = "";
    public static String PERSON_XQ_LABEL = "";
    public static String PERSON_GONGYING = "";
    public static String PERSON_XUQIU = "";
    public static String PERSON_LIANGDIAN = "";
    public static String PERSON_JINENG_LABEL = "";


    //企业用户登录
    public static String QIYE_LOGO = "";
    /**
     * Company profile values, a separate set alongside the person fields above; both sets are
     * plain statics and can hold values at the same time.
     */
    public static String QIYE_NAME = "";
    public static String QIYE_DIQU = "";
    public static String QIYE_HANGYE = "";
    public static String QIYE_FW_QUYU = "";
    public static String QIYE_TOUZI_JIEDUAN = "";
    public static String QIYE_EMAIL = "";
    public static String QIYE_ZHUANYE_ZIZHI = "";//专业资质
    public static String QIYE_LIANGDIAN = "";
    public static String QIYE_YW_LABEL = "";//业务标签
    public static String QIYE_TOUZI_LINGYU = "";
    public static String QIYE_TOUZI_DIQU = "";
    public static String QIYE_GY_LABEL = "";
    public static String QIYE_XQ_LABEL = "";




    //详细条件筛选
    public static String NEW_FABU_ITEM_NAME1 = "";
    /**
     * These filters are kept as name and ID pairs. Code that changes one half of a pair has to
     * change the other as well, or the shown name and the stored ID will describe different
     * choices.
     */
    public static String NEW_FABU_ITEM_ID1 = "";

    public static String NEW_FABU_ITEM_NAME2 = "";
    public static String NEW_FABU_ITEM_ID2 = "";


    public static String NEW_FABU_ITEM_NAME5 = "";
    public static String NEW_FABU_ITEM_ID5 = "";

    public static String NEW_FABU_ITEM_NAME7 = "";
    public static String NEW_FABU_ITEM_ID7 = "";

    public static String NEW_FABU_ITEM_MONEY = "";

    public static String NEW_FABU_DIQU_NAME = "";
    public static String NEW_FABU_DIQU_ID = "";

    /**
     * Longitude and latitude are held as text, so they must be parsed before any numeric use, and
     * "" means no value has been set.
     */
    public static String NEW_FABU_DIQU_LNG = "";
    public static String NEW_FABU_DIQU_LAT = "";

    public static String NEW_FABU_ADDRESS_NAME = "";


    public static String NEW_FABU_LIANXI_PHONE = "";
    public static String NEW_FABU_LIANXI_WECHAT = "";

    public static String NEW_FABU_LIANXI_NAME = "";
    public static String NEW_FABU_LIANXI_EMAIL = "";

    public static String NEW_FABU_FILE_UPLOAD_STATE = "";//0:之前没有上传过文件   1：已经上传过文件


    //发布融资需求参数
    public static String FB_LOGO_URL = "";
    /**
     * Publish-form values are all strings, switches included; for example FB_MJZJ_LIANXI_FLAG
     * holds the text "true" or "false", and it has to be parsed or compared as text.
     */
    public static String FB_MJZJ_TITLE = "";
    public static String FB_MJZJ_LIANXI_FLAG = "";//false 隐藏联系方式，true：不隐藏
    public static String FB_GSMC_ID = "";//公司名称对应的ID :企业快速入口用之前存好的信息带出来
    public static String FB_HYSF_ID = "";//行业属性
    public static String FB_SZDQ_ID = "";//所在地区
    /**
     * The amount is only meaningful together with FB_RZJE_DW_ID, because the same number stands
     * for a different sum under each unit ID.
     */
    public static String FB_RZJE_MONEY= "";//融资金额
    public static String FB_RZJE_DW_ID= "";//金额 单位ID  1 万元 2 百万 3 千万 4...
    public static String FB_RONGZI_YONGTU_ID= "";//投资用途
    public static String FB_RZFS_ID= "";//投资方式
    public static String FB_XMMS= "";//项目描述
    public static String FB_XM_JTWZ= "";//项目简体外链
    public static String FB_XM_NAME = "";
    public static String FB_XMLD_ID = "";
    public static String FB_XMLX_ID = "";
    public static String FB_XMXZ_ID = "";
    public static String FB_XM_XUANZE = "";
    public static String FB_XM_XUANZE_NAME = "";
    public static String FBXM_SHARE_FLAG = "";
    public static String FBXM_VIEW_FLAG = "";
    public static String FBXM_VIEW_ROLEID = "";

    public static String FB_MJZJ_ZFLX_ID= "";//支付类型，传参同 MoneyTypeId  代码表 互金类型（货币类型）
    public static String FB_MJZJ_ZJSLJS= "";//储值数量计算（支付类型就是货币类型不能为空 默认传 1）
    public static String FB_MJZJ_SHARE_FLAG= "";//分享开关
    public static String FB_MJZJ_VIEW_FLAG= "";//查看开关
    public static String FB_MJZJ_VIEW_ROLEID= "";//能查看的角色类型 全开时传空
    public static String FB_MJZJ_GSMC_NAME= "";//公司名称 企业快速入口用之前存好的信息带出来
    public static String FB_MJZJ_DIQU= "";//地区
    public static String FB_MJZJ_ADDRESS= "";//详细地址
    public static String FB_MJZJ_TZFS_ID= "";//投资方式
    public static String FB_MJZJ_TZQY_ID= "";//投资区域
    public static String FB_MJZJ_TZLY_ID= "";//投资领域（行业）

    public static String FB_GQRZXQ_RZJD_ID = "";//融资阶段
    public static String FB_GQRZXQ_TUFS_ID = "";//退出方式ID

    /**
     * Min and max are separate strings, and nothing in this class checks that min is not above max
     * or that either one is numeric.
     */
    public static String FB_ZQRZXQ_ZJZYTIME_MIN = "";//资金占用时间(月)min
    public static String FB_ZQRZXQ_ZJZYTIME_MAX = "";//资金占用时间(月)max
    public static String FB_ZQRZXQ_MONEY_ID = "";//货币类型ID

    public static String FB_ZQRZXQ_MONEY = "";//融资金额
    public static String FB_ZQRZXQ_DATE_ID = "";//货币类型ID
    public static String FB_ZQRZXQ_HKLY_ID = "";//还款来源ID
    public static String FB_ZQRZXQ_DYWTYPE_ID = "";//抵押物类型ID
    public static String FB_ZQRZXQ_ZGLX = "";//最高术语
    public static String FB_ZQRZXQ_FK_ID = "";//可接受费用ID



//投资项目参数
    public static String TZ_GSMC_NAME = "";//公司名称 传ID 企业快速入口用之前存好的信息带出来
    /**
     * Holds the text "true" or "false", not a boolean, so a test has to compare or parse the
     * string.
     */
    public static String TZ_LIANXI_FLAG = "";//true or false
    public static String TZ_HYSF_ID= "";//行业属性
    public static String TZ_SZDQ= "";//所在地区
    /**
     * The max and min bounds are both read in the unit chosen by TZ_TZJE_DW, so changing the unit
     * changes the meaning of both.
     */
    public static String TZ_TZJE_MAX= "";//投资金额max
    public static String TZ_TZJE_MIN= "";//投资金额min
    public static String TZ_TZJE_DW= "";//金额 单位ID  1 万元 2 百万 3 千万 4...
    public static String TZ_TZYQ= "";//投资阶段 （投资要求）
    public static String TZ_TITLE = "";
    public static String TZ_TZYQ_ID = "";//投资要求（最小融资额）
    public static String TZ_SHARE_FLAG= "";//分享开关
    public static String TZ_VIEW_FLAG= "";//查看开关
    public static String TZ_VIEW_ROLEID= "";//能查看的角色类型 全开时传空
    public static String TZ_TZQY_ID= "";//投资区域
    public static String TZ_TZLY_ID= "";//投资领域（行业）
    public static String TZ_TZFS_ID= "";//投资方式 （可以投资的方式）
    public static String TZ_ZJLD_ID = "";//资金来源ID 企业快速入口 传空
    public static String TZ_ADDRESS = "";//地址

    //固权投资项目参数
    public static String TZ_GQTZXQ_TZTYPE_ID = "";//投资类型 通过代码表166 获取：
    /**
     * Range bounds as strings; nothing here enforces that min is not above max.
     */
    public static String TZ_GQTZXQ_TZQX_MIN = "";//投资期限min
    public static String TZ_GQTZXQ_TZQX_MAX = "";//投资期限max
    public static String TZ_GQTZXQ_TZJD_ID = "";//投资阶段 通过代码表165 获取
    public static String TZ_GQTZXQ_DATE_ID = "";//货币类型ID 通过代码表162获取
    public static String TZ_GQTZXQ_CGBL_MAX = "";//参股比例max
    public static String TZ_GQTZXQ_CGBL_MIN = "";//参股比例min
 //资产上股权
    public static String TZ_ZTSGXQ_ZCLX = "";//资产类型
    public static String TZ_ZTSGXQ_HZFS = "";//合作方式
 //并留投资
    public static String TZ_BLTZXQ_HZFS = "";//合作方式
    public static String TZ_BLTZXQ_ZCLX = "";//资产类型

    //债券投资项目参数
    public static String TZ_ZQTZXQ_DATE_ID = "";//投资阶段 通过代码表165 获取
    public static String TZ_ZQTZXQ_DYWTYPE_ID = "";//抵押物类型ID 通过代码表167获取
    public static String TZ_ZQTZXQ_DYWZKL_MIN = "";//抵押物折扣率min
    public static String TZ_ZQTZXQ_DYWZKL_MAX = "";//抵押物折扣率max
    public static String TZ_ZQTZXQ_TZQX_MIN = "";//期限投资 月时间（min）
    public static String TZ_ZQTZXQ_TZQX_MAX = "";//期限投资 月时间（max） *
    public static String TZ_ZQTZXQ_FK_ID = "";//可接受费用ID 通过代码表168  获取：多选
    public static String TZ_ZQTZXQ_ZDHBYQ = "";//最低合并要求
    public static String TZ_MONEYTYPE_ID = "";//货币类型ID 通过代码表162获取

//企业诊断
    public static String QYCZ_TITLE = "";//标题  ：公司名称 + 分析类型ID代码表53 W企业诊断类型
    /**
     * Share and view switches, like the other form groups, are strings, and the role ID is only
     * read together with the view switch.
     */
    public static String QYCZ_SHARE_FLAG = "";//分享开关
    public static String QYCZ_VIEW_FLAG = "";//查看开关
    public static String QYCZ_VIEW_ROLEID = "";//能查看的角色类型 全开时传空
    public static String QYCZ_PROJECT_XUANZE = "";//联动选择 项目选择的ID
    public static String QYCZ_PROJECT_XUANZE_NAME = "";//联动选择 项目选择的名字
    public static String QYCZ_XM_LEIBIE = "";//融资参数为融资类型  证券项目参数为固定证券  股权项目为固权
    public static String QYCZ_ZWZT_NAME = "";//证券选择 后的状态
    public static String QYCZ_LD_ID = "";//联动项目ID

    public static String QYCZ_ZQR_LEIBIE = "";//债券人类别（证券可传参）
    public static String QYCZ_ZWR_LEIBIE = "";//债务人类别（证券可传参）
    public static String QYCZ_ZICHAN_QINGKUANG = "";//资产情况（证券可传参）
    public static String QYCZ_SUSONG_QINGKUANG = "";//诉讼情况（证券可传参）
    /**
     * Each amount here is paired with the _DW field on the next line, which gives its unit;
     * setting one without the other leaves the value open to misreading.
     */
    public static String QYCZ_ZICHAN_ZONGZHI = "";//资产总值 ：（ 传金额，需要传单位的订单ID）证券可传参
    public static String QYCZ_ZICHAN_ZONGZHI_DW = "";//资产总值单位ID
    public static String QYCZ_ZHAIQUANHEJI = "";//债券合计（证券可传参）
    public static String QYCZ_ZHAIQUANHEJI_DW = "";//债券合计单位ID
    public static String QYCZ_ZHAIWUHEJI = "";//债务合计（证券可传参）
    public static String QYCZ_ZHAIWUHEJI_DW = "";//债务合计单位ID
    public static String QYCZ_HANGYE_SHENFEN = "";//管制 行业属性（固权项目可传参）传行业ID

    public static String QYCZ_DIQU = "";//集合地址(各个项目都有地区所需参数)传地区ID（固权管制传这个）
    public static String QYCZ_JTWZ = "";//集合域名：(各个)

    //固权，融资项目 重组类别参数
    public static String  QYCZ_CHONGZU_TYPE="";//资产重组 或 股权重组 必传
   //资信评估参数
    public static String FBKJL_GSMC_ID = "";//公司名称对应的ID
    public static String FBKJL_RZFS_ID = "";//融资方式
    public static String FBKJL_RZJD_ID = "";//融资阶段
    public static String FBKJL_SZDQ_ID = "";//所在地区
    public static String FBKJL_XMMS = "";//项目描述
    public static String FBKJL_RZJE_MONEY = "";//融资金额
    public static String FBKJL_RZJE_DW_ID = "";//融资金额单位
    public static String FBKJL_XMLB_ID = "";//项目类别ID
    public static String FBKJL_RZYT_ID = "";//融资用途ID
    public static String FBKJL_VIEW_FLAG = "";//查看开关
    public static String FBKJL_VIEW_ROLEID = "";//能查看的角色类型 全开时传空
    public static String FBKJL_SHARE_FLAG = "";//分享开关
    public static String FBKJL_XM_JTWZ = "";//集体外站
    public static String FBKJL_XM_NAME = "";//项目名称


    //企业诊断新
    public static String CRGQBL_MAX = "";//出让股权比例最大值
    /**
     * Bounds of a range, both as text; the caller must make sure MIN is not above MAX before using
     * them.
     */
    public static String CRGQBL_MIN = "";//出让股权比例最小值

    public static String ZCCS_XM_TITLE = "";//标题
    /**
     * Asset-listing values grouped by asset kind below: land, building, vehicle, machinery,
     * mineral, forest and other. Each group's fields only matter for its own kind.
     */
    public static String ZCCS_GS_NAME = "";//公司名称ID
    public static String ZCCS_VIEW_FLAG = "";//查看开关
    public static String ZCCS_VIEW_ROLEID = "";//能查看的角色类型 全开时传空
    public static String ZCCS_HYSF_ID = "";//行业属性ID
    public static String ZCCS_DIQU = "";//地区
    public static String ZCCS_ZRJG_MONEY = "";//转让价格
    public static String ZCCS_ZRJG_MONEY_DW = "";//转让价格 单位
    public static String ZCCS_ZCGZ_MONEY = "";//资产估值
    public static String ZCCS_ZCGZ_MONEY_DW = "";//资产估值单位
    public static String ZCCS_PROJECT_XUANZE = "";//联动项目id
    public static String ZCCS_LD_ID = "";//联动详细资产ID
    public static String ZCCS_SHARE_FLAG = "";//分享开关
    public static String ZCCS_PROJECT_XUANZE_NAME = "";//联动项目名字
    public static String ZCCS_QSR_NAME = "";

    public static String ZCCS_TD_ADDRESS = "";//土地地址
    public static String ZCCS_TD_AREA = "";//土地面积
    public static String ZCCS_TD_YEARS = "";//土地年限
    public static String ZCCS_TD_GUIHUA = "";//土地规划
    public static String ZCCS_TD_XINGZHI = "";//土地性质

    public static String ZCCS_FW_ADDRESS = "";//房屋地址
    public static String ZCCS_FW_TYPE = "";//房屋类型
    public static String ZCCS_FW_AREA = "";//房屋面积
    public static String ZCCS_FW_YEARS = "";//房屋年限

    public static String ZCCS_JTGJ_TYPE = "";//交通工具类型
    public static String ZCCS_JTGJ_YUNTU = "";//交通工具用途
    public static String ZCCS_JTGJ_BUYTIME = "";//交通工具购买时间
    public static String ZCCS_JTGJ_LICHENG = "";//交通工具里程数

    public static String ZCCS_JXSB_NUMBER = "";//机械设备数量
    public static String ZCCS_JXSB_YUNTU = "";//机械设备用途
    public static String ZCCS_JXSB_GUIGE = "";//机械设备规格

    public static String ZCCS_KUANGCHAN_FENLEI = "";//矿产分类
    public static String ZCCS_KUANGCHAN_CKQZ = "";//矿产储量
    public static String ZCCS_KUANGCHAN_BYCL = "";//矿产白银储量
    public static String ZCCS_KUANGCHAN_BGCL = "";//矿产白银储量
    public static String ZCCS_KUANGCHAN_SJCL = "";//矿产实际储量

    public static String ZCCS_LINQUAN_MIANJI = "";//林权面积
    public static String ZCCS_LINQUAN_QIXIAN = "";//林权年限

    public static String ZCCS_ZC_XZ = "";//自定义资产
    public static String ZCCS_JY_FS = "";//交易方式
    public static String ZCCS_OTHER_NUMBER = "";//其他数量
    public static String ZCCS_END_TIME = "";//截止时间
    public static String ZCCS_SWCD_INFO = "";//税务成都
    public static String ZCCS_CFQK_INFO = "";//财分清况
    public static String ZCCS_OTHER_INFO = "";//其他下面d描述
    public static String ZCCS_ZCSX_INFO = "";//资产属性

    //特定流转
    public static String TDLZ_PROJECT_XUANZE = "";//联动项目id
    public static String TDLZ_PROJECT_XUANZE_NAME = "";//联动项目名字
    public static String TDLZ_XM_NAME = "";//项目名称传ID
    /**
     * Like the other view switches it is a string, so it must be compared with "1", "2" or "3",
     * not with numbers.
     */
    public static String TDLZ_VIEW_FLAG = "";//1为全开   2为全隐藏  3为查看隐藏
    public static String TDLZ_VIEW_ROLEID = "";//能查看的角色类型 全开时传空
    public static String TDLZ_YSJG = "";//转让价格
    public static String TDLZ_YSJG_DW = "";//转让价格单位ID
    public static String TDLZ_ZRJG = "";//预算转让价格
    public static String TDLZ_ZRJG_DW = "";//预算转让价格单位
    public static String TDLZ_SHARE_FLAG = "";//分享开关
    public static String TDLZ_SWCD = "";//税务成都参数(金额+单位)
    public static String TDLZ_DIQU = "";
    public static String TDLZ_TD_LEIXING = "";//土地类型
    public static String TDLZ_TD_WEIZHI = "";//土地位置
    public static String TDLZ_TD_QSR = "";//产权所有人
    public static String TDLZ_TD_NIANXIAN = "";//土地年限
    public static String TDLZ_TD_MIANJI = "";//土地面积
    public static String TDLZ_TD_RONJILV = "";//容积率
    public static String TDLZ_JYFS = "";//交易方式
    public static String TDLZ_END_TIME = "";//过期或截止时间
    public static String TDLZ_XIANZHUANG = "";//其他现状
    public static String TDLZ_SUSON = "";//其他诉讼
    public static String TDLZ_CHAFEN = "";//其他查封
    public static String TDLZ_LD_ID = "";//联动ID

    //判断页面是否来自应用自己的服务器（与IP4的scheme、host、port相同）
    public static boolean isAppPage(String pageUrl) {
        // A null URL returns false before any parsing.
        if (pageUrl == null) {
            return false;
        }
        // Both URLs are parsed again on every call, so the test always uses the current value of
        // IP4.
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(IP4);
        // A URL with no host, such as a relative path, returns false. Hosts match without regard
        // to case. String.valueOf turns a missing scheme into the text "null" on either side.
        // getPort gives -1 when no port is written, so a page with an explicit :443 does not match
        // a base without a port, even over https.
        return page.getHost() != null
                && page.getHost().equalsIgnoreCase(base.getHost())
                && String.valueOf(page.getScheme()).equalsIgnoreCase(String.valueOf(base.getScheme()))
                && page.getPort() == base.getPort();
    }

}
