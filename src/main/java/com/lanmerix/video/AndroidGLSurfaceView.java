/*
 * Hosts the GL surface: it creates a TouchHandler, hands it to a MainRenderer installed as the
 * renderer, and takes focus to receive input. Touch events become touchDown, touchUp and touchMove
 * calls on the renderer, with coordinates and pointer IDs read through TouchHandler. Pause and
 * resume reach the renderer after the surface's own handling.
 */
package com.lanmerix.video;

import android.content.Context;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.lanmerix.game.TouchHandler;

public class AndroidGLSurfaceView extends GLSurfaceView
{
    MainRenderer mainRenderer;

    /** Touch event handler. */
    public TouchHandler touchHandler;

    /** Creates a new GLSurfaceView. */
    public AndroidGLSurfaceView(Context context, PackageManager packageManager, String apkFilePath) {
        super(context);
        /** Stores the Touch Handler. */
        this.touchHandler = new TouchHandler(packageManager);
        // The static multiTouchSupported flag sets this and also chooses which branch onTouchEvent
        // takes.
        this.touchHandler.setMultitouchSupport(TouchHandler.multiTouchSupported);

        this.mainRenderer = new MainRenderer(apkFilePath, this.touchHandler);
        // setRenderer starts the GL thread, so the renderer is built first; its constructor
        // already ran nativeInit on this thread.
        this.setRenderer(this.mainRenderer);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
    }

    @Override
    public void onPause() {
        // The surface pauses its GL thread before the renderer tells native code; onResume keeps
        // the same order.
        super.onPause();
        if (this.mainRenderer != null) {
            this.mainRenderer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mainRenderer != null) {
            this.mainRenderer.resume();
        }
    }

    /** Handles events on touch. */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        /* Get the Action. */
        if (TouchHandler.multiTouchSupported) {
            final int action = event.getAction();
            // The pointer index sits in the action's upper byte: action 0x0105 masks to 0x0100 and
            // shifts right by 8 to index 1, while its low byte 0x05 is POINTER_DOWN.
            final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            int pointerID;

            // Down and pointer down both become touchDown, and up and pointer up both become
            // touchUp, so the renderer sees one kind of press per pointer whether or not it was
            // first.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                	pointerID = TouchHandler.getPointerId(event, pointerIndex);
                    this.mainRenderer.touchDown(TouchHandler.getX(event, pointerIndex), TouchHandler.getY(event, pointerIndex), pointerID);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                	pointerID = TouchHandler.getPointerId(event, pointerIndex);
                    this.mainRenderer.touchUp(TouchHandler.getX(event, pointerIndex), TouchHandler.getY(event, pointerIndex), pointerID);
                    break;
                // For MOVE the index bits are 0, and the event holds every pointer, so each one is reported.
                case MotionEvent.ACTION_MOVE:
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        pointerID = TouchHandler.getPointerId(event, i);
                        this.mainRenderer.touchMove(TouchHandler.getX(event, i), TouchHandler.getY(event, i), pointerID);
                    }
                    break;
            }
        } else {
        	// Here the raw action is compared directly, so only pointer 0 is reported and other
        	// actions such as cancel are ignored.
        	int pointerID;
            /* Split the event. */
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                	pointerID = TouchHandler.getPointerId(event, 0);
                    this.mainRenderer.touchDown(TouchHandler.getX(event, 0), TouchHandler.getY(event, 0), pointerID);
                    break;
                case MotionEvent.ACTION_UP:
                	pointerID = TouchHandler.getPointerId(event, 0);
                    this.mainRenderer.touchUp(TouchHandler.getX(event, 0), TouchHandler.getY(event, 0), pointerID);
                	break;
                case MotionEvent.ACTION_MOVE:
                	pointerID = TouchHandler.getPointerId(event, 0);
                    this.mainRenderer.touchMove(TouchHandler.getX(event, 0), TouchHandler.getY(event, 0), pointerID);
                	break;
            }
        }
        // The event is always consumed, even for actions that were not handled.
        return true;
    }
}
