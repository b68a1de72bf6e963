/*
 * Bridges the GL thread's renderer callbacks to native code: surface creation, size changes and
 * each frame go straight to native methods, while pause and resume are forwarded only once
 * initialized. Touch calls from the view reach the TouchHandler's native entry points with their
 * coordinates and pointer ID.
 */
package com.lanmerix.video;

import android.opengl.GLSurfaceView;

import com.lanmerix.game.TouchHandler;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class MainRenderer implements GLSurfaceView.Renderer 
{
	public native void nativeInit(String apkFilePath);

    private boolean initialized;
    private String apkFilePath;
    private TouchHandler touchHandler;

    public MainRenderer(String pApkFilePath, TouchHandler touchHandler) {
        this.apkFilePath = pApkFilePath;
        this.touchHandler = touchHandler;
        /** Lets initialize the game. */
        this.nativeInit(this.apkFilePath);
        // Set only after nativeInit has returned with the APK path, so onDrawFrame, pause and
        // resume make no native call before native setup finishes.
        this.initialized = true;
    }

    @Override
    public void onDrawFrame(final GL10 pGL10) {
        if (this.initialized) {
            this.nativeRender();
        }
    }

    @Override
    public void onSurfaceChanged(final GL10 pGL10, final int width, final int height) {
        // Receives the surface size in pixels whenever it changes, including once after the
        // surface is created.
        this.nativeResize(width, height);
    }

    @Override
    public void onSurfaceCreated(final GL10 pGL10, final EGLConfig pConfig) {
        this.nativeSurfaceCreated();
    }

    public final void pause() {
        if (this.initialized) {
            this.nativePauseRenderer();
        }
    }

    public final void resume() {
        if (this.initialized) {
            this.nativeResumeRenderer();
        }
    }

    public final void touchDown(final float pX, final float pY, final int pID) {
        this.touchHandler.screenClickedNative(pX, pY, pID);
    }

    public final void touchMove(final float pX, final float pY, final int pID) {
        this.touchHandler.screenMovedNative(pX, pY, pID);
    }

    public final void touchUp(final float pX, final float pY, final int pID) {
        this.touchHandler.screenReleasedNative(pX, pY, pID);
    }

    public native void nativeResize(int width, int height);

    public native void nativeRender();

    public native void nativeSurfaceCreated();

    public native void nativePauseRenderer();

    public native void nativeResumeRenderer();
}
