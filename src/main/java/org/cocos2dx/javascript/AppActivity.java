package org.cocos2dx.javascript;

import android.os.Bundle;

import com.evnelia.color.pixel.digit.utils.ReflectUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game screen: hosts the engine and is the activity the JS bridge reaches.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReflectUtils.activity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReflectUtils.activity = null;
    }
}
