/*
 * Gathers app-wide constants: input validation patterns, a timeout, device model strings, numeric
 * settings, directory names and the on-device folder tree. The folder paths are built by string
 * concatenation when the class first loads, each from the one above it, starting at ROOT_DIR under
 * the external storage root. ACCOUNTS_PATH and TEMP_PATH end with a slash and the other full paths
 * do not, so a file name can be appended to those two directly. Every member is static, so callers
 * read the values without creating an instance.
 */
package com.qualenia.shuila.c;

import android.os.Environment;

public class AppConstants {
    /**
     * Matches an 11-digit number starting with 1, where the next two digits must fit one of the
     * listed groups (for example 150 to 153 and 155 to 159 pass but 154 does not, and 19 is
     * allowed only with 8 or 9), followed by any eight digits.
     */
    public static final String PHONE_REGEX = "^(13[0-9]|14[579]|15[0-35-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$"; //手机匹配字符串
    /**
     * The two lookaheads reject input made only of digits or only of letters, so abc123 passes
     * while 123456 and abcdef fail; only ASCII letters and digits are allowed, 6 to 16 of them.
     */
    public static final String PASSWORD_REGEX = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$"; //密码可大小写数字的6-16位组合
    /**
     * 5 * 1000 gives 5000 milliseconds, that is five seconds.
     */
    public static final long TIMEOUT_MS = 5 * 1000;
    public static final int SCREEN_WIDTH = 1920;

    /**
     * 设备类型
     */
    public static final String DEVICE_MODEL_A = "50F1";
    /**
     * Same model code as DEVICE_MODEL_A, with a colon between the two character pairs.
     */
    public static final String DEVICE_MODEL_B = "50:F1";
    public static final int DEFAULT_INTERVAL = 30;
    //客服电话
    public static final String SERVICE_HOTLINE = "4000000000";
    public static final String ERROR_MESSAGE = "\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
    public static final int MAX_RETRY_COUNT = 4;
    /**
     * CONST_L to CONST_O step by 10, from 0 up to 30.
     */
    public static final int CONST_L = 0;
    public static final int CONST_M = 10;
    public static final int CONST_N = 20;
    public static final int CONST_O = 30;
    public static final int CONST_P = 0;
    public static final int CONST_Q = 1;
    public static final int CONST_R = 0;
    public static final int CONST_S = 1;
    public static final int CONST_T = 200;
    public static final int CONST_U = 10;
    public static final int CONST_V = 50;
    public static final int CONST_W = 100;

    public static final int CONST_X = 10;

    public static final int CONST_Y = 10;

    public static final int CONST_Z = 150;

    public static final int CONST_AA = 30;
    public static final int CONST_AB = 50;

    public static final int CONST_AC = 10;

    public static final int CONST_AD = 50;

    public static final int CONST_AE = 150;

    public static final int CONST_AF = 3;

    public static final String ADD_CUSTOM_MUSIC_BY_VOICE = "add_custom_music_by_voice";

    public static final int CONST_AH = 0;
    public static final int CONST_AI = 1;
    public static final int CONST_AJ = 4;
    public static final int CONST_AK = 5;
    public static final int CONST_AL = 6;
    public static final int CONST_AM = 7;

    public static final int CONST_AN = 666;

    public static final int CONST_AO = 60;

    public static final int CONST_AP = 1;

    public static final int CONST_AQ = 0;
    public static final int CONST_AR = 1;
    public static final int CONST_AS = 2;

    public final static String CONST_AT = "XYY";

    public static final int CONST_AU = 15;

    public static final String SUPPORT_PHONE = "010-00000000"; //客服电话
    public static final String DATA_DIR_NAME = "datas"; //数据文件目录名称

    /**
     * Unlike the other directory names this one starts with a slash, so joining it to a parent
     * path needs no separator.
     */
    public static final String RECORDER_AUDIO_DIR = "/recorder_audios"; //录音音频文件目录名称
    public static final String SKIN_FILE_NAME = "BlackFantacy.skin";  //默认皮肤文件名称
    public static final String PIC_RESOURCE_ZIP_NAME = "new_pic_resource.zip"; //图片资源压缩包名称
    public static final String PIC_RESOURCE_UNZIP_DIR = "newest_pic_resource_un_zip"; //图片资源解压文件夹
    /**
     * A relative path, newest_pic_resource_un_zip/backgroundImg, resolved against whatever base a
     * caller supplies.
     */
    public static final String BACKGROUND_IMG_DIR = PIC_RESOURCE_UNZIP_DIR + "/backgroundImg"; //背景图目录
    public static final String SLEEP_MUSIC_DIR = "sleep_music"; //睡眠音频目录名称
    public static final String SLEEP_LIGHT_MUSIC_DIR = "sleep_light_music"; //睡眠音频目录名称 光动
    public static final String SLEEP_NATURE_MUSIC_DIR = "sleep_nature_music"; //睡眠音频目录名称 自然声
    public static final String SLEEP_BRAIN_MUSIC_DIR = "sleep_brain_music"; //睡眠音频目录名称 脑波
    public static final String SLEEP_GUIDE_MUSIC_DIR = "sleep_guide_music"; //睡眠音频目录名称 伴你睡
    public static final String DEFAULT_CODE_A = "000000";
    public static final String DEFAULT_CODE_B = "000001";
    /**
     * CONST_LOWER_W to CONST_LOWER_Z hold 0 to 3 in order.
     */
    public static final int CONST_LOWER_W = 0;
    public static final int CONST_LOWER_X = 1;
    public static final int CONST_LOWER_Y = 2;
    public static final int CONST_LOWER_Z = 3;

    /**
     * 本地路径
     * 外部存储根目录下的 ShuiLa
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ShuiLa";
    /**
     * 数据路径
     */
    public final static String DATA_PATH = ROOT_DIR + "/" + DATA_DIR_NAME;
    /**
     * 帐号存放路径
     */
    public final static String ACCOUNTS_PATH = DATA_PATH + "/Accounts/";
    /**
     * 图片保存路径
     */
    public final static String PICTURES_PATH = ROOT_DIR + "/pictures";
    /**
     * 临时图片路径
     */
    public final static String TEMP_PATH = PICTURES_PATH + "/temp/";
    /**
     * 头像路径
     */
    public final static String PIC_HEAD_PATH = PICTURES_PATH + "/pic_head";
    /**
     * 头像裁剪路径
     */
    public final static String CROP_PATH = PIC_HEAD_PATH + "/crop";
    /**
     * 头像图标路径
     */
    public final static String HEAD_ICON_PATH = PIC_HEAD_PATH + "/icon";
    /**
     * 图片图标路径
     */
    public final static String PICTURE_ICON_PATH = PICTURES_PATH + "/icon";

    /**
     * Not final, so any class can reassign it; the value passed to FileProvider.getUriForFile must
     * equal the authority the provider is registered with.
     */
    public static String FILE_PROVIDER_AUTHORITY = "com.qualenia.shuila.fileprovider"; //FileProvider authority
}
