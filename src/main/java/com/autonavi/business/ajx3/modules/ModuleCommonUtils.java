/*
 * Gives AJX scripts general helpers under the module name "utils": serverkey encryption, Base64,
 * MD5, TTS playback with completion callbacks, unit conversion, QR code creation and a
 * property-collection hook. The constructor registers a listener on the PlaySoundUtils singleton,
 * and onModuleDestroy removes it. Between the two, playTTS stores each callback in mCallbacks
 * under its exact text, and the listener calls and removes it when a sentence with that same text
 * finishes. The module is declared with isInUiThread = false.
 */
package com.autonavi.business.ajx3.modules;

import com.autonavi.business.tts.PlaySoundUtils;
import com.autonavi.foundation.utils.PropertyCollectUtil;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.server.aos.serverkey;
import com.autonavi.utils.encrypt.Base64Util;
import com.autonavi.utils.encrypt.MD5Util;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActionLogger;
import unnamed.ServiceRegistry;

/**
 * 通用工具模块
 */

@AjxModule(value = "utils", isInUiThread = false)
public class ModuleCommonUtils extends AbstractModule {
    public static final String MODULE_NAME = "utils";
    /**
     * Keyed by the text passed to playTTS. A second playTTS call with the same text replaces the
     * first callback, so only the latest one is called. An entry stays until a sentence with
     * exactly that text finishes.
     */
    private HashMap<String, JsFunctionCallback> mCallbacks = new HashMap<>();


    /**
     * Of the three listener events, only sentence end is used; start and playback end are ignored.
     */
    private PlaySoundUtils.AjxOnSoundPlayListener mOnSoundPlayListener = new PlaySoundUtils.AjxOnSoundPlayListener() {

        @Override
        public void onPlaySoundStart(String content) {

        }

        @Override
        public void onPlaySentenceEnd(String sentence) {
            // Fires only when the finished sentence matches a stored text exactly, and once: the
            // entry is removed as it fires.
            if (mCallbacks.containsKey(sentence)) {
                mCallbacks.remove(sentence).callback(sentence);
                Map map = new HashMap<String, String>();
                map.put("action", "callback");
                map.put("value", sentence);
                ActionLogger.log("native", "playTTS", map);
            }
        }

        @Override
        public void onPlayEnd() {

        }
    };

    public ModuleCommonUtils(IAjxContext context) {
        super(context);
        // The singleton keeps this listener until onModuleDestroy removes it, so destroy must run
        // for the module to be released.
        PlaySoundUtils.getInstance().addAjxSoundPlayListener(mOnSoundPlayListener);
    }

    /**
     * 加密
     */
    @AjxMethod(invokeMode = "sync", value = "encrypt")
    public String encrypt(String input, String version) {
        // Both paths pass through serverkey, but they treat null differently. The versioned call
        // hands the input straight to amapEncodeV2, while the one-argument path returns null for
        // null input.
        if (version == null) {
            //版本号不传，走老方法
            return encrypt(input);
        }
        return serverkey.amapEncodeV2(input, version);
    }

    @AjxMethod(invokeMode = "sync", value = "decrypt")
    public String decrypt(String input, String version) {
        if (version == null) {
            //版本号不传，走老方法
            return decrypt(input);
        }
        return serverkey.amapDecodeV2(input, version);
    }

    @AjxMethod(invokeMode = "sync", value = "base64Encode")
    public String base64Encode(String input) {
        if (input != null) {
            // Null comes back unchanged, as it does in base64Decode and md5.
            input = Base64Util.encodeBytes(input.getBytes());
        }
        return input;
    }

    @AjxMethod(invokeMode = "sync", value = "base64Decode")
    public String base64Decode(String input) {
        if (input != null) {
            // Decodes what base64Encode made, using the platform default charset.
            input = new String(Base64Util.decode(input));
        }
        return input;
    }

    /**
     * Uses the one-argument amapEncodeV2 overload, which takes no version.
     */
    private String encrypt(String input) {
        if (input != null) {
            input = serverkey.amapEncodeV2(input);
        }
        return input;
    }

    private String decrypt(String input) {
        if (input != null) {
            input = serverkey.amapDecodeV2(input);
        }
        return input;
    }

    @AjxMethod(invokeMode = "sync", value = "md5")
    public String md5(String input) {
        if (input != null) {
            // Null input skips hashing and returns null.
            input = MD5Util.getStringMD5(input);
        }
        return input;
    }

    /**
     * 播放TTS语音
     */
    @AjxMethod(value = "playTTS")
    public void playTTS(String text, JsFunctionCallback callback) {
        Map map = new HashMap<String, String>();
        map.put("action", "playTTS");
        map.put("value", text);
        ActionLogger.log("ajx", "playTTS", map);
        // The callback is stored before playback starts, so a sentence end reported while
        // playSound is still running finds it.
        mCallbacks.put(text, callback);
        PlaySoundUtils.getInstance().playSound(text);

    }

    /**
     * 停止语音播放
     */
    @AjxMethod(value = "stopTTS")
    public void stopTTS() {
        Map map = new HashMap<String, String>();
        map.put("action", "stopTTS");
        ActionLogger.log("ajx", "playTTS", map);
        // Only the sound queue is cleared; entries in mCallbacks are kept, and one still fires if
        // a matching sentence end arrives later.
        PlaySoundUtils.getInstance().clear();
    }

    @AjxMethod(invokeMode = "sync", value = "isTtsPlaying")
    public boolean isTtsPlaying() {
        return PlaySoundUtils.getInstance().isPlaying();
    }

    @AjxMethod(invokeMode = "sync", value = "pxToAjx")
    public int pxToAjx(float px) {
        // Returns int while ajxToPx returns float, so converting pixels to AJX units and back can
        // lose the fractional part.
        return DimensionUtils.pixelToStandardUnit(px);
    }

    @AjxMethod(invokeMode = "sync", value = "ajxToPx")
    public float ajxToPx(float standardUnit) {
        return DimensionUtils.standardUnitToPixel(standardUnit);
    }

    @AjxMethod("ajxBuryingPoint")
    public void ajxBuryingPoint() {
        // Runs only when the base cloud type equals 1; otherwise the call does nothing.
        if (PropertyCollectUtil.getInstance().getBaseCloudType() == 1) {
            PropertyCollectUtil.getInstance().ajxBuryingPoint(getContext());
        }
    }

    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        // The field is set to null after removal, so this check makes a repeated destroy call skip
        // the second removal.
        if (mOnSoundPlayListener != null) {
            PlaySoundUtils.getInstance().removeAjxSoundPlayListener(mOnSoundPlayListener);
        }
        mOnSoundPlayListener = null;
    }

    @AjxMethod(invokeMode = "sync", value = "createQrCode")
    public String createQrCode(String text, int size) {
        // The QR code's string form is whatever the registered ajxHelper returns; this module only
        // forwards the text and size.
        return ServiceRegistry.getInstance().ajxHelper.createQrCode(text, size);
    }
}
