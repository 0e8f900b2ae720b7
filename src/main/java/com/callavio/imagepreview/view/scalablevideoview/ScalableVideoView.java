/*
 * Plays one video file at a time onto this TextureView and hides an optional cover image when the
 * first frame renders. play() builds a fresh MediaPlayer and prepares it in the background, and
 * the prepared callback starts playback. The mediaPlayer and surface fields link play() to the
 * texture callbacks, so a player gets its surface whether play() runs before or after the texture
 * exists. Detaching from the window releases the player.
 */
package com.callavio.imagepreview.view.scalablevideoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Plays one video file with a MediaPlayer onto this view. The cover image is hidden once the first
 * frame shows.
 */
public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer mediaPlayer;
    private String path;
    private Surface surface;

    public ScalableVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public String getPath() {
        return path;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Starts path from the beginning once it is prepared.
     */
    public void play(String path, final ImageView cover) {
        // Dropping the previous player first keeps at most one MediaPlayer per view.
        release();
        this.path = path;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && cover != null) {
                    cover.setVisibility(View.GONE);
                }
                return false;
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            // Before the texture exists, surface is null; onSurfaceTextureAvailable attaches it to
            // this player later.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            // play() returns before any frame shows; the prepared listener starts playback.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // After a failed setDataSource, mediaPlayer is null while path still names the file,
            // so getMediaPlayer returns null.
            release();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached before the surface is released, so it stops drawing into it.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A later play() call builds a new player.
        release();
    }
}
