// Stand-in for the WeChat sign-in and share SDK's Platform. No WeChat app is reachable: sign-in
// and share outcomes come from the setting file named by the system property "wechat.account"
// (default stubs/wechat-account.properties): the account (openid, unionid, nickname, headimgurl),
// "result" for sign-in and "share_result" for sharing, each complete|cancel|error (default complete).
// Results reach the listener on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Properties;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private Properties settings; // the setting file as read for the latest result

    protected Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    // There is no WeChat client to hand sign-in over to, so the choice changes nothing.
    public void SSOSetting(boolean disable) {
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Signs in the account of the setting file and reports it with its user info. */
    public void authorize() {
        report(ACTION_USER_INFOR, "result", new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> res = new HashMap<>();
                for (String key : new String[]{"openid", "unionid", "nickname", "headimgurl"}) {
                    db.put(key, settings.getProperty(key));
                    res.put(key, settings.getProperty(key));
                }
                listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
            }
        });
    }

    public void share(final ShareParams params) {
        report(ACTION_SHARE, "share_result", new Runnable() {
            @Override
            public void run() {
                Log.i("ShareSDK", name + " shared " + params);
                listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    private void report(final int action, final String resultKey, final Runnable complete) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                settings = new Properties();
                String path = System.getProperty("wechat.account", "stubs/wechat-account.properties");
                try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
                    settings.load(in);
                } catch (IOException e) {
                    listener.onError(Platform.this, action, e);
                    return;
                }
                String result = settings.getProperty(resultKey, "complete");
                if ("cancel".equals(result)) {
                    listener.onCancel(Platform.this, action);
                } else if ("error".equals(result)) {
                    listener.onError(Platform.this, action, new Throwable(name + " " + resultKey + "=error"));
                } else {
                    complete.run();
                }
            }
        });
    }

    /** What a share sends: a web page link with title, text and picture. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String url;
        private String imageUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public String toString() {
            return "type=" + shareType + " url=" + url + " title=" + title + " text=" + text + " image=" + imageUrl;
        }
    }
}
