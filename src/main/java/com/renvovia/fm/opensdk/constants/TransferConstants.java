/*
 * Shared keys, values and endpoint addresses for building JSON request bodies to the media and
 * account services. Key constants such as APPKEY or PAGE_SIZE are field names put into parameter
 * maps. The URL constants are passed straight to the POST calls in the request layer, and the
 * nested classes group integer codes.
 */
package com.renvovia.fm.opensdk.constants;

/**
 * 接口名称常量类
 */
public class TransferConstants {
    /**
     * 包外接口的版本号
     */
    public static String SDK_VERSION_NO_V = "1.1.0";

    /**
     * Compile-time constant, so any branch testing it is fixed when the code is built.
     */
    public static final boolean isRelease = true;
    /**
     * 默认分页大小定义
     */
    public static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * 应用的唯一标识
     */
    public static final String APPKEY = "app_key";
    /**
     * SDK 版本号
     */
    public static final String SDK_VERSION = "sdk_version";
    /**
     * Computed when the class initializes, so it captures SDK_VERSION_NO_V at that moment: "1.1.0"
     * gives "v1.1.0". Later reassigning the non-final SDK_VERSION_NO_V does not change it.
     */
    public static  final  String SDK_VERSION_VALUE = "v" + SDK_VERSION_NO_V ;

    /**
     * 分类ID
     */
    public static final String CATEGORYID = "categoryid";
    /**
     * 分类名称
     */
    public static final String CATEGORY = "category";
    /**
     * 专辑ID
     */
    public static final String ALBUMID = "albumid";
    /**
     * 媒体ID
     */
    public static final String TRACKID = "trackid";
    /**
     * 专辑ID
     * id number of album
     */
    public static final String ALBUM_ID = "album_id";
    /**
     * 媒体ID
     * id number of track
     */
    public static final String TRACK_ID = "track_id";
    /**
     * 计算维度
     */
    public static final String CALC_DIMENSION = "calc_dimension";
    /**
     * 专辑的组合类型
     * type of album
     */
    public static final String ALBUMTYPE = "type";

    /**
     * ALBUMTYPE above and TYPE below both hold "type", so they name the same map entry, and
     * setting both keeps only the last value.
     */
    public static final String CONTAINS_PAID = "contains_paid";

    /**
     * 关键字
     * keyword
     */
    public static final String KEYWORD = "keyword";
    /**
     * 页号
     */
    public static final String PAGE = "page";

    /**
     * 标签名称
     */
    public static final String TAG_NAME = "tag_name";

    /**
     * 类型
     */
    public static final String TYPE = "type";

    /**
     * 每页显示多少条数据
     * parameters of page size
     */
    public static final String PAGE_SIZE = "count";

    public static final String TAG = "tag";
    public static final String ID = "id";
    /**
     * Unlike the other lowercase keys, this holds the uppercase string "URL", so a lookup under
     * "url" does not match it.
     */
    public static final String URL = "URL";
    public static final String INDEX = "index";
    public static final String CATEGORY_NAME = "category_name";//父类名字
    public static final String ALBUM = "album";

    /**
     * Media service endpoints, each used with a JSON POST body built from a parameter map.
     */
    public static final String CATEGORY_LIST = "http://media.example:12000/mediaserver/categories/list";// 分类列表接口
    public static final String ALBUMS_LIST = "http://media.example:12000/mediaserver/albums/list";// 专辑列表接口
    public static final String TRACK_LIST = "http://media.example:12000/mediaserver/track/list";//专辑媒体列表

    public static final String UPDATELOAD = "http://media.example:12000/mediaserver/albums/uploadusermediadata";//更新上传


    /**
     * Account service endpoints sit on a separate host and port from the media ones. BUY is posted
     * by the purchase request when no wallet is available.
     */
    public static final String GET_WATCH_USER_URL = "http://account.example:9220/ztosserver/account/getuserinfo";//查询用户基本信息
    public static final String GET_CHECK_BUY = "http://account.example:9220/ztosserver/account/checkbuy";//检验购买信息

    public static final String BUY = "http://account.example:9220/ztosserver/account/buy";//购买

    public static final String AlREAYBUY = "http://account.example:9220/ztosserver/account/getbuyinfo";//已经购买的产品

    public static final String ALBUM_INFO = "http://media.example:12000/mediaserver/albums/info";//专辑详情

    public static final String TRACK_ONE = "http://media.example:12000/mediaserver/track/getOne";//get track one


    public static final String SEARCH_ALBUM = "http://media.example:12000/mediaserver/albums/search";//专辑搜索

    public static final String GET_RECOMMOND = "http://media.example:12000/mediaserver/albums/getAlbumRecommond";//专辑推荐

    public static final String GET_CUSTOM_ALBUM = "http://media.example:12000/mediaserver/albums/getCustomAlbum";//获取定制专辑信息

    public static final String GET_CUSTOM_ALBUM_CATEGORY = "http://media.example:12000/mediaserver/albums/getCustomAlbumCategory";//获取定制专辑分类

    /**
     * The values are distinct powers of two (1, 2, 4), so they can be combined as bit flags, e.g.
     * ONLINE | TEST == 5.
     */
    public class EnvironmentId{
        public static final int ONLINE = 1; // 在线
        public static final int DEVELOP = 2; // 开发
        public static final int TEST = 4; // 测试
    }

    /**
     * Numbering runs 0 to 6 from Sunday, one less than java.util.Calendar, which uses 1 to 7.
     */
    public class WeekDay {
        public static final int SUNDAY = 0;
        public static final int MONDAY = 1;
        public static final int TUESDAY = 2;
        public static final int WEDNESDAY = 3;
        public static final int THURSDAY = 4;
        public static final int FRIDAY = 5;
        public static final int SATURDAY = 6;
    }
}
