/*
 * Runs on the GL thread to send one reward-ad event to the script, with the name and data as
 * quoted strings.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.javascript.common.JSNativeCommon;

class RewardEventJsCallback implements Runnable {
    final String eventName;
    final String eventData;

    RewardEventJsCallback(String eventNameArg, String eventDataArg) {
        eventName = eventNameArg;
        eventData = eventDataArg;
    }

    @Override
    public void run() {
        // String concatenation turns null into the text null, so ("onRewardVerify", null) becomes
        // OnRewardVideoAdLoadEvent('onRewardVerify','null').
        JSNativeCommon.executeJS("AppSDKManager.Instance.OnRewardVideoAdLoadEvent('" + eventName + "','" + eventData + "')");
    }
}
