package com.lanmerix.video;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.MotionEvent;

import com.lanmerix.game.TouchHandler;
import com.selterex.touchracingnitro.EngineLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidGLSurfaceViewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loadEngine() throws Exception {
        EngineLog.clear();
    }

    private AndroidGLSurfaceView view(boolean multiTouch) throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(TouchHandler.FEATURE_TOUCHSCREEN_MULTITOUCH, multiTouch);
        AndroidGLSurfaceView view = new AndroidGLSurfaceView(app, app.getPackageManager(), "game.apk");
        EngineLog.clear();
        return view;
    }

    /** An event with the pointers given as {ID, x, y}, in index order. */
    private static MotionEvent event(int action, int[]... pointers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers.length];
        for (int i = 0; i < pointers.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = pointers[i][0];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = pointers[i][1];
            coords[i].y = pointers[i][2];
        }
        return MotionEvent.obtain(0, 0, action, pointers.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static int pointerAction(int action, int index) {
        return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    @Test
    public void multiTouchReachesTheEngineWithEachFingersOwnPlaceAndID() throws Exception {
        AndroidGLSurfaceView view = view(true);
        int[] first = {0, 10, 11};
        int[] second = {1, 20, 21};
        int[] third = {2, 30, 31};

        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, first));
        view.onTouchEvent(event(pointerAction(MotionEvent.ACTION_POINTER_DOWN, 1), first, second));
        view.onTouchEvent(event(pointerAction(MotionEvent.ACTION_POINTER_DOWN, 2), first, second, third));
        view.onTouchEvent(event(pointerAction(MotionEvent.ACTION_POINTER_UP, 0), first, second, third));
        // The first finger is gone: IDs 1 and 2 stand at indices 0 and 1.
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, new int[] {1, 22, 23}, third));
        view.onTouchEvent(event(pointerAction(MotionEvent.ACTION_POINTER_UP, 1), new int[] {1, 22, 23}, third));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, new int[] {1, 24, 25}));

        assertEquals(asList("TouchHandler.screenClickedNative 10 11 0", "TouchHandler.screenClickedNative 20 21 1",
                "TouchHandler.screenClickedNative 30 31 2", "TouchHandler.screenReleasedNative 10 11 0",
                "TouchHandler.screenMovedNative 22 23 1", "TouchHandler.screenMovedNative 30 31 2",
                "TouchHandler.screenReleasedNative 30 31 2", "TouchHandler.screenReleasedNative 24 25 1"), EngineLog.lines());
    }

    @Test
    public void singleTouchReachesTheEngineAtTheFirstPointer() throws Exception {
        AndroidGLSurfaceView view = view(false);

        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, new int[] {3, 10, 11}));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, new int[] {3, 12, 13}));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, new int[] {3, 14, 15}));

        assertEquals(asList("TouchHandler.screenClickedNative 10 11 3", "TouchHandler.screenMovedNative 12 13 3",
                "TouchHandler.screenReleasedNative 14 15 3"), EngineLog.lines());
    }

    @Test
    public void rendererForwardsTheGLThreadToTheEngine() throws Exception {
        AndroidGLSurfaceView view = view(false);

        view.mainRenderer.onSurfaceCreated(null, null);
        view.mainRenderer.onSurfaceChanged(null, 800, 480);
        view.mainRenderer.onDrawFrame(null);
        view.onPause();
        view.onResume();

        assertEquals(asList("MainRenderer.nativeSurfaceCreated", "MainRenderer.nativeResize 800 480",
                "MainRenderer.nativeRender", "MainRenderer.nativePauseRenderer", "MainRenderer.nativeResumeRenderer"),
                EngineLog.lines());
    }
}
