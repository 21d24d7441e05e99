/* Stand-in for the native key library: every value comes from serverkey.properties beside this
 * class, a System property "serverkey.<name>" first (hosts default to this machine, keys are
 * empty); it makes no key. amapEncodeV2/amapDecodeV2 are AES-GCM (random IV in front, Base64),
 * keyed by SHA-256 of the "cipherKey" setting and the version, so decode(encode(x)) == x. */
package com.autonavi.server.aos;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class serverkey {
    private static final int IV_LENGTH = 12;
    private static final Properties SETTINGS = load();

    private serverkey() {
    }

    private static Properties load() {
        Properties settings = new Properties();
        try (InputStream in = serverkey.class.getResourceAsStream("serverkey.properties")) {
            if (in != null) {
                settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return settings;
    }

    private static String get(String name) {
        return System.getProperty("serverkey." + name, SETTINGS.getProperty(name, ""));
    }

    public static String getAppName() { return get("appName"); }
    public static String getAppScheme() { return get("appScheme"); }
    public static String getSdRoot() { return get("sdRoot"); }
    public static String getEnv() { return get("env"); }
    public static String getHostTravel() { return get("hostTravel"); }
    public static String getHostH5() { return get("hostH5"); }
    public static String getHostConnection() { return get("hostConnection"); }
    public static String getHostAosLog() { return get("hostAosLog"); }
    public static String getDialogBtnColor() { return get("dialogBtnColor"); }
    public static String getDialogBtnTextColor() { return get("dialogBtnTextColor"); }
    public static String getYYEid() { return get("yyEid"); }
    public static String getOpenSdkKey() { return get("openSdkKey"); }
    public static String getEMKey() { return get("emKey"); }
    public static String getACloudPushAppId() { return get("aCloudPushAppId"); }
    public static String getACloudPushAppSecret() { return get("aCloudPushAppSecret"); }
    public static String getXiaoMiPushId() { return get("xiaoMiPushId"); }
    public static String getXiaoMiPushKey() { return get("xiaoMiPushKey"); }
    public static String getOppoPushId() { return get("oppoPushId"); }
    public static String getOppoPushKey() { return get("oppoPushKey"); }
    public static String getMeiZuPushId() { return get("meiZuPushId"); }
    public static String getMeiZuPushKey() { return get("meiZuPushKey"); }
    public static String getWetChatAppId() { return get("wetChatAppId"); }
    public static String getTecentAppId() { return get("tecentAppId"); }
    public static String getDingTalkAppId() { return get("dingTalkAppId"); }
    public static String getRSAPublicKey() { return get("rsaPublicKey"); }
    public static String getRequestSignSalt() { return get("requestSignSalt"); }
    public static String getAlcSignSalt() { return get("alcSignSalt"); }
    public static String getAlcRSAPublicKey() { return get("alcRSAPublicKey"); }

    public static String amapEncodeV2(String input) {
        return amapEncodeV2(input, "");
    }

    public static String amapDecodeV2(String input) {
        return amapDecodeV2(input, "");
    }

    /** Null for a null input or a cipher failure. */
    public static String amapEncodeV2(String input, String version) {
        if (input == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, version, iv).doFinal(input.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(IV_LENGTH + sealed.length).put(iv).put(sealed).array());
        } catch (Exception e) {
            return null;
        }
    }

    /** Null for a null input or one this cipher did not make with the same version. */
    public static String amapDecodeV2(String input, String version) {
        if (input == null) {
            return null;
        }
        try {
            byte[] data = Base64.getDecoder().decode(input);
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, version, Arrays.copyOf(data, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String version, byte[] iv) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest((get("cipherKey") + "|" + version).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
