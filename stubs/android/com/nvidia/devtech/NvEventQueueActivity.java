// Stand-in for the game engine's activity (NVIDIA NvEvent): a full-screen SurfaceView as its main view; no native game runs.
package com.nvidia.devtech;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

public class NvEventQueueActivity extends Activity {
    private SurfaceView mainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainView = new SurfaceView(this);
        setContentView(mainView);
    }

    public View GetMainView() {
        return mainView;
    }

    public static void g(NvEventQueueActivity activity) {
    }
}
