// Stand-in for the cocos2d-android engine (org.cocos2d): the director. It hosts a 320x480 portrait
// design space in an attached view and runs a frame loop on the main Looper at a fixed 1/60 s:
// queued input, then actions and selectors (unless paused), then a pending scene switch, then visit()
// of the running scene with a GL10 that does nothing.
package org.cocos2d.nodes;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
    private static final float DT = 1 / 60f;
    private static final long FRAME_MS = 16;
    private static final float WIN_WIDTH = 320, WIN_HEIGHT = 480;
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] { GL10.class }, (proxy, method, args) -> null);
    private static final CCDirector sharedDirector_ = new CCDirector();

    private Activity activity_;
    private View view_;
    private Handler handler_;
    private SensorManager sensorManager_;
    private boolean looping_;
    private boolean paused_;
    private CCScene runningScene_;
    private volatile CCScene nextScene_;
    private final List<MotionEvent> touches_ = new ArrayList<>();
    private final List<float[]> accelerations_ = new ArrayList<>();

    private final Runnable frame_ = new Runnable() {
        @Override
        public void run() {
            if (!looping_)
                return;
            mainLoop();
            if (looping_)
                handler_.postDelayed(this, FRAME_MS);
        }
    };

    private final SensorEventListener accelerometer_ = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent e) {
            synchronized (accelerations_) {
                accelerations_.add(new float[] { e.values[0], e.values[1], e.values[2] });
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private CCDirector() {
    }

    public static CCDirector sharedDirector() {
        return sharedDirector_;
    }

    // ---- hosting

    /** Hosts the game in view: its activity, its touches, the accelerometer and the frame loop. */
    public void attachInView(View view) {
        stopLoop();
        view_ = view;
        activity_ = (Activity) view.getContext();
        handler_ = new Handler(Looper.getMainLooper());
        if (sensorManager_ != null)
            sensorManager_.unregisterListener(accelerometer_);
        sensorManager_ = (SensorManager) activity_.getSystemService(Context.SENSOR_SERVICE);
        sensorManager_.registerListener(accelerometer_,
                sensorManager_.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        startLoop();
    }

    public Activity getActivity() {
        return activity_;
    }

    /** Called by the attached view; the event is delivered, then recycled, in the next frame. */
    public void queueTouch(MotionEvent event) {
        synchronized (touches_) {
            touches_.add(event);
        }
    }

    public void onPause() {
        stopLoop();
    }

    public void onResume() {
        if (view_ != null)
            startLoop();
    }

    /** Stops the loop, exits and cleans the running scene and forgets it and the view. */
    public void end() {
        stopLoop();
        if (sensorManager_ != null)
            sensorManager_.unregisterListener(accelerometer_);
        sensorManager_ = null;
        if (runningScene_ != null) {
            runningScene_.onExit();
            runningScene_.cleanup();
        }
        runningScene_ = null;
        nextScene_ = null;
        view_ = null;
        paused_ = false;
        for (MotionEvent e : drain(touches_))
            e.recycle();
        drain(accelerations_);
    }

    private void startLoop() {
        if (!looping_) {
            looping_ = true;
            handler_.postDelayed(frame_, FRAME_MS);
        }
    }

    private void stopLoop() {
        looping_ = false;
        if (handler_ != null)
            handler_.removeCallbacks(frame_);
    }

    // ---- scenes

    /** Enters the first scene at once. */
    public void runWithScene(CCScene scene) {
        runningScene_ = scene;
        scene.onEnter();
    }

    /** Takes effect at the next frame; safe from any thread. */
    public void replaceScene(CCScene scene) {
        nextScene_ = scene;
    }

    public CCScene getRunningScene() {
        return runningScene_;
    }

    /** Freezes actions and selectors; frames, input and visit() go on. */
    public void pause() {
        paused_ = true;
    }

    public void resume() {
        paused_ = false;
    }

    // ---- design space

    public CGSize winSize() {
        return CGSize.make(WIN_WIDTH, WIN_HEIGHT);
    }

    /** From view coordinates (y down) to GL coordinates (y up). */
    public CGPoint convertToGL(CGPoint p) {
        return CGPoint.ccp(p.x, WIN_HEIGHT - p.y);
    }

    // ---- one frame

    private void mainLoop() {
        for (MotionEvent e : drain(touches_)) {
            for (CCLayer layer : runningLayers())
                if (layer.isTouchEnabled() && ((CCNode) layer).isRunning_)
                    deliver(layer, e);
            e.recycle();
        }
        for (float[] a : drain(accelerations_))
            for (CCLayer layer : runningLayers())
                if (layer.isAccelerometerEnabled() && ((CCNode) layer).isRunning_)
                    layer.ccAccelerometerChanged(a[0], a[1], a[2]);
        if (!paused_ && runningScene_ != null)
            ((CCNode) runningScene_).tick(DT);
        CCScene next = nextScene_;
        if (next != null) {
            nextScene_ = null;
            if (runningScene_ != null) {
                runningScene_.onExit();
                runningScene_.cleanup();
            }
            runningScene_ = next;
            next.onEnter();
        }
        if (runningScene_ != null)
            runningScene_.visit(GL);
    }

    private static void deliver(CCLayer layer, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                layer.ccTouchesBegan(e);
                break;
            case MotionEvent.ACTION_MOVE:
                layer.ccTouchesMoved(e);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                layer.ccTouchesEnded(e);
                break;
            default:
                break;
        }
    }

    /** The running layers of the running scene, in tree order. */
    private List<CCLayer> runningLayers() {
        List<CCLayer> layers = new ArrayList<>();
        if (runningScene_ != null)
            collectLayers(runningScene_, layers);
        return layers;
    }

    private static void collectLayers(CCNode node, List<CCLayer> out) {
        if (node instanceof CCLayer && node.isRunning_)
            out.add((CCLayer) node);
        for (CCNode c : node.getChildren())
            collectLayers(c, out);
    }

    private static <T> List<T> drain(List<T> queue) {
        synchronized (queue) {
            List<T> items = new ArrayList<>(queue);
            queue.clear();
            return items;
        }
    }
}
