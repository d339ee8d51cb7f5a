/*
 * Static helpers shared across the app; most reach resources, storage and system services through
 * App.getInstance(). They convert dp and design pixels using screen metrics, show toasts and
 * control the soft keyboard, pass key-value storage to Hawk, and format phone numbers, counts,
 * durations and chat times. They also create image and temp file locations, query packages and
 * permissions, share a link card to WeChat, and derive a device ID. md5 and getDeviceId keep
 * lazily filled static state and are synchronized so that threads take turns on it.
 */
package com.raltevel.wishtree.media;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.orhanobut.hawk.Hawk;
import com.raltevel.wishtree.ui.App;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AppUtils {

    /**
     * In-memory copy of the ID returned by getDeviceId; once it is non-empty, it is returned
     * without reading storage.
     */
    private static String deviceIdCache;
    /**
     * Created on the first md5 call and reused after that; only the synchronized md5 touches it.
     */
    private static MessageDigest md5Digest;
    private static Map<String, String> memoryCache = new HashMap<>();

    /**
     * Null, whitespace-only strings and empty collections or maps count as empty, so "  " is empty
     * and "a" is not. Any other type, such as an Integer, throws a RuntimeException naming its
     * class instead of returning false.
     */
    @SuppressWarnings ("all")
    public static boolean isEmpty(Object params) {
        if (params == null) {
            return true;
        } else if (params instanceof String) {
            return TextUtils.isEmpty(params.toString().trim());
        } else if (params instanceof Collection) {
            return ((Collection) params).isEmpty();
        } else if (params instanceof Map) {
            return ((Map) params).isEmpty();
        } else if (params instanceof Set) {
            return ((Set) params).isEmpty();
        } else {
            throw new RuntimeException("判空异常.params类型为" + params.getClass().getSimpleName());
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10dp at density 2.75 gives 27.5
     * + 0.5 = 28.
     */
    public static int dp2px(float dpValue) {
        final float scale = App.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static Point getScreenSize() {
        WindowManager windowManager = (WindowManager) App.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point outPoint = new Point();
        // getRealSize reports the whole display, including the area taken by system bars.
        display.getRealSize(outPoint);

        return outPoint;
    }

    public static void showToast(String msg) {
        // Null and whitespace-only messages are dropped without a toast.
        if (isEmpty(msg)) { return; }
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int res) {
        // Zero is never a valid resource ID, so it is treated as no message.
        if (res == 0) { return; }
        Toast.makeText(App.getInstance(), App.getInstance().getResources().getString(res), Toast.LENGTH_SHORT).show();
    }

    /**
     * Hawk requires Hawk.init to have run before this or any of the three storage calls below.
     */
    public static void saveData(String key, Object value) {
        Hawk.put(key, value);
    }

    /**
     * The stored value is cast to whatever type the caller assigns it to, so a type mismatch shows
     * up as a ClassCastException at the call site.
     */
    public static <T> T getData(String key) {
        return Hawk.get(key);
    }

    /**
     * Hawk returns value when the key holds nothing.
     */
    public static <T> T getDataOrDefault(String key, T value) {
        return Hawk.get(key, value);
    }

    public static final void removeData(String key) {
        Hawk.delete(key);
    }

    public static void hideKeyboard(EditText et) {
        InputMethodManager imm = ((InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showKeyboard(EditText et) {
        InputMethodManager imm = ((InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Returns 32 lowercase hex characters, with each byte padded to two digits. Any exception,
     * including a null argument, is printed and yields null. The digest instance is created lazily
     * and reused, since digest() resets it after each call; calls take turns, as it is shared.
     */
    public static synchronized String md5(String string) {
        try {
            if (md5Digest == null) {
                md5Digest = MessageDigest.getInstance("MD5");
            }
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            byte[] digest = md5Digest.digest(string.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte aDigest : digest) {
                int value = aDigest;
                // Java bytes are signed, and adding 256 maps them to 0..255, so -1 becomes 255 and
                // prints as ff.
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(value));
            }
            return hexString.toString();
        } catch (Exception e) {
            System.out.println("MD5异常：" + string);
        }

        return null;
    }

    public static void copyToClipboard(String content) {
        ClipboardManager clipboardManager = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", content);
        clipboardManager.setPrimaryClip(clipData);
    }

    public static int designToScreenPx(int designPx) {
        //布局设计图1080
        return (int) (designPx * 1f / 1080 * (AppUtils.getScreenSize()).x);
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;

        try {
            // A missing package throws NameNotFoundException, which is printed and leaves
            // packageInfo null, so the result is false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Colours are ARGB ints, not resource IDs, and the stroke width and corner radius go through
     * dp2px.
     */
    public static GradientDrawable createStrokeDrawable(int colorBg, int colorStroke, float strokeDpWidth, float radiusDp) {
        GradientDrawable itemStrokeBg = new GradientDrawable();
        itemStrokeBg.setColor(colorBg);//背景
        itemStrokeBg.setStroke(dp2px(strokeDpWidth), colorStroke);
        itemStrokeBg.setCornerRadius(dp2px(radiusDp));//四周弧度

        return itemStrokeBg;
    }

    public static GradientDrawable createGradientDrawable(int colorStart, int colorEnd, float radiusDp) {
        int[] colors = {colorStart, colorEnd};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientDrawable.setCornerRadius(dp2px(radiusDp));

        return gradientDrawable;
    }

    public static void logMessage(String message) {
    }

    /**
     * Removes spaces, then groups digits 3-4-4. "13812345678" becomes "138 1234 5678" (13 chars),
     * and anything past 13 characters, that is past eleven digits, is cut off. Null or blank input
     * gives "". Only spaces are stripped; other separators stay.
     */
    public static String formatPhone(String phoneNum) {
        if (isEmpty(phoneNum)) {
            return "";
        }
        phoneNum = phoneNum.replace(" ", "");
        if (isEmpty(phoneNum)) {
            return phoneNum.trim();
        }
        if (phoneNum.length() <= 3) {
            return phoneNum;
        }

        StringBuilder stringBuilder = new StringBuilder(phoneNum);
        stringBuilder.insert(3, " ");
        // A length of 8 here means seven digits plus the first space, so a second space would
        // trail; it is added only when a digit follows it, and "1381234" ends as "138 1234".
        if (stringBuilder.length() > 8) {
            stringBuilder.insert(8, " ");
        }
        if (stringBuilder.length() > 13) {
            stringBuilder.delete(13, stringBuilder.length());
        }

        return stringBuilder.toString();
    }

    public static String formatNumber(long num) {
        // Uses the default locale's grouping separator and shows no decimals; in an English locale
        // 1234567 gives "1,234,567".
        DecimalFormat decimalFormat = new DecimalFormat("###,###");
        return decimalFormat.format(num);
    }

    /**
     * From Android 10 (Q) the image is registered in MediaStore and a content URI is returned,
     * which may be null. Earlier versions get a file URI in a wishtree folder on external storage,
     * and only the folder is created, not the file. The name is the current time in milliseconds
     * plus .jpg.
     */
    public static Uri createImageUri() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return insertImageUri(App.getInstance(), System.currentTimeMillis() + ".jpg");
        } else {
            String filePath = Environment.getExternalStorageDirectory().getPath() + "/wishtree";
            File folder = new File(filePath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            String imagePath = filePath + File.separator + System.currentTimeMillis() + ".jpg";
            return Uri.fromFile(new File(imagePath));
        }
    }

    private static Uri insertImageUri(Context context, String fileName) {
        Uri imageUri = null;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH exists only from API 29, which is why this is reached only from the Q
        // branch. A failed insert leaves imageUri null.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/signImage");
        try {
            imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageUri;
    }

    /**
     * Creates an empty file named by the current milliseconds with a .war extension in the
     * app-specific external files directory. The absolute path is returned even if creation
     * failed.
     */
    public static String createTempFilePath() {
        File externalFilesDir = App.getInstance().getApplicationContext().getExternalFilesDir(null);
        File file = new File(externalFilesDir, System.currentTimeMillis() + ".war");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * 返回读取到的文件内容，出现异常则返回null
     */
    public static String readFile(String filePath) {
        String line;
        BufferedReader reader = null;
        try {
            File file = new File(filePath);
            StringBuilder content = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            // readLine strips line terminators and nothing is put back between lines, so a file
            // holding a, newline, b returns "ab". Decoding uses the default charset.
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            return content.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // reader stays null when the file cannot be opened, and then the close is skipped.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception exception) {
                    // ignore
                }
            }
        }
        return null;
    }

    public static boolean hasPermission(String permission) {
        int result = ContextCompat.checkSelfPermission(App.getInstance(), permission);

        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 将毫秒时长，转换为人类易读的字符串
     */
    public static String formatDuration(long totalMilliSeconds) {
        // Sub-second remainders are dropped, so 999 ms formats as "00:00".
        long totalSeconds = totalMilliSeconds / 1000;
        StringBuilder sb = new StringBuilder();

        // Hours appear only when nonzero, zero-padded below 10 and unpadded from 10 up, so 100
        // hours prints "100:".
        long hour = totalSeconds / 3600;
        if (hour >= 10) {
            sb.append(hour);
            sb.append(":");
        } else if (hour > 0) {
            sb.append("0");
            sb.append(hour);
            sb.append(":");
        }

        if (hour != 0) {
            totalSeconds %= 3600;
        }
        // Minutes always print with two digits. For 3725000 ms: 3725 s, "01:" for the hour, 125 s
        // left, "02:", then "05", giving "01:02:05"; 65000 ms gives "01:05".
        long minute = totalSeconds / 60;
        if (minute >= 10) {
            sb.append(minute);
            sb.append(":");
        } else {
            sb.append("0");
            sb.append(minute);
            sb.append(":");
        }

        // When minute is 0 the remaining seconds are already below 60, so skipping the modulo
        // changes nothing.
        if (minute != 0) {
            totalSeconds %= 60;
        }
        if (totalSeconds >= 10) {
            sb.append(totalSeconds);
        } else {
            sb.append("0");
            sb.append(totalSeconds);
        }
        return sb.toString();
    }

    /**
     * 聊天时间格式
     * 当天：14:22
     * 非当天：06-24
     */
    public static String formatTime(long timestamp) {
        logMessage(timestamp + "");
        int todayDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int todayYear = Calendar.getInstance().get(Calendar.YEAR);

        Date date = new Date(timestamp);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int day = cal.get(Calendar.DAY_OF_YEAR);

        SimpleDateFormat sdf;
        // Both day-of-year and year must match today in the default time zone, so the same date
        // one year ago still shows as MM-dd.
        if (day == todayDay && cal.get(Calendar.YEAR) == todayYear) {
            sdf = new SimpleDateFormat("HH:mm");
        } else {
            sdf = new SimpleDateFormat("MM-dd");
        }

        return sdf.format(date);
    }

    /**
     * Opens the share panel with only the two WeChat targets, sharing a link card to targetUrl
     * whose thumbnail comes from picUrl. The listener does nothing for start, result, error or
     * cancel.
     */
    public static void shareToWechat(Activity context, String title, String content, String picUrl, String targetUrl) {
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);
        web.setDescription(content);
        UMImage image = new UMImage(context, picUrl);
        web.setThumb(image);
        new ShareAction(context)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                }).open();
    }

    /**
     * Keeps the first six characters and adds "..." when longer, so "abcdefgh" becomes
     * "abcdef...". A string of exactly six characters, and null or blank input, comes back
     * unchanged.
     */
    public static String truncateTo6(String str) {
        if (isEmpty(str)) {
            return str;
        }

        if (str.length() > 6) {
            str = str.substring(0, 6) + "...";
        }
        return str;
    }

    /**
     * Strings longer than 12 characters keep their first 12 plus "...". Null or blank input is
     * returned unchanged.
     */
    public static String truncateTo12(String str) {
        if (isEmpty(str)) {
            return str;
        }

        if (str.length() > 12) {
            str = str.substring(0, 12) + "...";
        }
        return str;
    }

    public static String getVersionName() {
        try {
            // ---get the package info---
            App application = App.getInstance();
            PackageManager pm = application.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(application.getPackageName(), 0);
            // Any failure while reading the package info gives "".
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 每次都是相同结果
     */
    public synchronized static String getDeviceId() {
        // Lookup order is memory, then the deviceId preferences file, then a newly derived value,
        // so a stored ID comes back again after restarts.
        if (!TextUtils.isEmpty(deviceIdCache)) {
            return deviceIdCache;
        }

        App application = App.getInstance();
        SharedPreferences pref = application.getSharedPreferences("deviceId", Context.MODE_PRIVATE);
        String savedId = pref.getString("deviceId", null);
        if (!TextUtils.isEmpty(savedId)) {
            deviceIdCache = savedId;
            return deviceIdCache;
        }
        final String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {

            // For any other Android ID, a name-based UUID of its UTF-8 bytes is used, so the same
            // Android ID always maps to the same string.
            if (!"9774d56d682e549c".equals(androidId)) {
                deviceIdCache = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
            } else {
                final String deviceId = ((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                // For that one value the telephony device ID is hashed the same way; when it is
                // null a random UUID is used, which stays stable only because it is persisted
                // below.
                deviceIdCache = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")).toString() : UUID.randomUUID().toString();
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        // commit writes synchronously, so the ID is on disk before it is returned.
        pref.edit().putString("deviceId", deviceIdCache).commit();
        return deviceIdCache;
    }

    public static int getVersionCode() {
        try {
            App application = App.getInstance();
            PackageManager pm = application.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(application.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure falls back to 100.
        return 100;
    }

    public static String getChannel(Activity context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The value is read from the manifest meta-data. A null metaData bundle throws inside
            // the try and yields "", while a bundle without the key yields null.
            return appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
