/*
 * Holds, in one lazily created instance, the JS callbacks the Ajx side registers and the
 * navigation state they are told about. Common listeners get each invokeAjxCallback event as a
 * JSON string whose "callbackType" field carries the event type, while mode-change listeners get
 * just the new mode string. The mode is remembered on every change, but listeners hear of it only
 * while setInNaviMode has marked navigation active. The Ajx path, exit type and traffic callback
 * are plain stored values. Only instance creation is synchronized; the listener lists are plain
 * ArrayLists.
 */
package com.autonavi.business.sctx;

import com.autonavi.business.wing.AppLifecycleHandler;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ActionLogger;

public class NaviAjxListenerManager {
    private static NaviAjxListenerManager sInstance;
    /**
     * Starts as "none", so the first invokeAjxNaviModeChange with any other value counts as a
     * change.
     */
    private String mLastNaviMode = "none";
    private List<JsFunctionCallback> mCommonListenerList;
    private List<JsFunctionCallback> mNaviModeChangeListenerList;
    private boolean isInNaviMode = false;
    private String mAjxNaviPath;
    private int exitNaviType = 0;
    private JsFunctionCallback trafficStateCallback;
    private NaviAjxListenerManager(){
        mCommonListenerList = new ArrayList<>();
        mNaviModeChangeListenerList = new ArrayList<>();
    }
    public static synchronized NaviAjxListenerManager getInstance() {

        if(sInstance == null){
            sInstance = new NaviAjxListenerManager();
        }
        return sInstance;
    }

    /**
     * Null is ignored; a callback added twice is stored twice and is then called twice per event.
     */
    public void addCommonListener(JsFunctionCallback callback){
        if(callback!=null){
            ActionLogger.begin();
            ActionLogger.end();
            mCommonListenerList.add(callback);
        }
    }
    /**
     * List.remove drops only the first matching entry, so a callback added twice needs two
     * removals.
     */
    public void removeCommonListener(JsFunctionCallback callback){
        if(callback!=null){
            ActionLogger.begin();
            ActionLogger.end();
            mCommonListenerList.remove(callback);
        }
    }

    public void addNaviModeChangeListener(JsFunctionCallback callback){
        if(callback!=null){
            mNaviModeChangeListenerList.add(callback);
        }
    }
    public void removeNaviModeChangeListener(JsFunctionCallback callback){
        if(callback!=null){
            mNaviModeChangeListenerList.remove(callback);
        }
    }

    public String getNaviMode(){
        return mLastNaviMode;
    }

    public void invokeAjxNaviModeChange(String newNaviMode){
        // The stored mode is updated before the listener check, so a change made while not in navi
        // mode is absorbed and repeating the same value later notifies nobody.
        if(!newNaviMode.equals(mLastNaviMode)){
            mLastNaviMode = newNaviMode;
            // The mode, listener count and top activity are logged once before the listeners are
            // called.
            if(mNaviModeChangeListenerList.size()!=0&& isInNaviMode){
                Map<String, String> map = new HashMap<>();
                map.put("mLastNaviMode", mLastNaviMode+"");
                map.put("listenerSize",  mNaviModeChangeListenerList.size()+"");
                map.put("topActivity",  AppLifecycleHandler.getTopActivity()+"");
                ActionLogger.log("native","UpdateNaviLocation",map);
                for(JsFunctionCallback callback:mNaviModeChangeListenerList){
                    if(callback!=null){
                        callback.callback(mLastNaviMode);
                        ActionLogger.begin();
                        ActionLogger.end();
                    }
                }

            }
        }

    }
    public void invokeAjxCallback(String type, HashMap<String,String> datas){
        if(mCommonListenerList.size()!=0){
            try {
                ActionLogger.begin();
                ActionLogger.end();
                for(JsFunctionCallback callback : mCommonListenerList){
                    // A fresh object is built per callback, and datas entries are put after
                    // "callbackType", so a key of that name overrides it. For type "arrive" and
                    // datas {"eta":"5"} each listener gets {"callbackType":"arrive","eta":"5"}.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("callbackType",type);
                    if(datas!=null&&datas.size()>0){
                        for(String key:datas.keySet()){
                            jsonObject.put(key,datas.get(key));
                        }
                    }
                    if(callback!=null){
                        callback.callback(jsonObject.toString());
                    }
                }
            } catch (Exception e) {
                // An exception from put or from a callback ends the loop, so listeners after it
                // are not called for this event.
                e.printStackTrace();
            }
        }
    }

    public boolean isInNaviMode(){
        return isInNaviMode;
    }
    /**
     * Both values are replaced together; passing false stops later mode changes from reaching
     * listeners.
     */
    public void setInNaviMode(boolean inNaviMode,String ajxPath){
        isInNaviMode = inNaviMode;
        mAjxNaviPath = ajxPath;
    }
    public String getAjxNaviPath(){
        return mAjxNaviPath;
    }

    public int getExitNaviType() {
        return exitNaviType;
    }

    public void setExitNaviType(int exitNaviType) {
        this.exitNaviType = exitNaviType;
    }

    public JsFunctionCallback getTrafficStateCallback() {
        return trafficStateCallback;
    }

    public void setTrafficStateCallback(JsFunctionCallback trafficStateCallback) {
        this.trafficStateCallback = trafficStateCallback;
    }
}
