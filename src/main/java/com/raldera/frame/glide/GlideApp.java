/*
 * Loads images into ImageViews through Glide and guards every load with isLoad, so nothing starts
 * for a null context or for a destroyed or finishing activity. All but one loader take the context
 * from the target view itself. Option presets come from GlideRequestOptions or are built inline,
 * and a RequestListener, where one is given, is handed straight to Glide. clear cancels a view's
 * pending request, and loadHeadImage also uses it before falling back to a local default avatar.
 */
package com.raldera.frame.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.raldera.frame.common.StringUtils;
import com.raldera.okhelpyou.R;

public class GlideApp {

    /**
     * Decides whether a Glide load may start. A null context logs and gives false, and an activity
     * passes only while it is neither destroyed nor finishing. Any other ContextWrapper is
     * unwrapped through getBaseContext and tested again, and a context that is not a wrapper
     * counts as loadable.
     */
    public static boolean isLoad(Context context) {
        if (context == null) {
            Log.e(GlideApp.class.getSimpleName(), "You cannot start a load on a null Context");
            return false;
        } else if (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) context;
                return !fragmentActivity.isDestroyed() && !fragmentActivity.isFinishing();
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return !activity.isDestroyed() && !activity.isFinishing();
            }
            // Recursion walks down the wrapper chain, so a wrapper around an activity is judged by
            // that activity.
            return isLoad(((ContextWrapper) context).getBaseContext());
        }
        return true;
    }

    public static void loadHeadImage(String url, ImageView headImg) {
        if (!isLoad(headImg.getContext()))
            return;
        // Both an empty url and the literal text "null" fall back to the man avatar. Clearing
        // first cancels any earlier request on the view, so a late result cannot overwrite the
        // default image.
        if (StringUtils.isNotEmpty(url) && !url.equals("null")) {
            Glide.with(headImg.getContext()).load(url).apply(GlideRequestOptions.getCircleCropOptions()).into(headImg);
        } else {
            clear(headImg.getContext(), headImg);
            headImg.setImageResource(R.drawable.icon_head_man);
        }
    }

    public static void loadPicImage(Context context, String url, ImageView headImg) {
        if (!isLoad(headImg.getContext()))
            return;
        // A null url is replaced by an empty string before it reaches Glide.
        if (url == null) url = "";
        Glide.with(headImg.getContext()).load(url).apply(GlideRequestOptions.getPicImage()).into(headImg);
    }

    public static void loadPicImage(Context context, String url, RequestOptions glideOptions, ImageView headImg) {
        if (!isLoad(headImg.getContext()))
            return;
        Glide.with(headImg.getContext()).load(url).apply(glideOptions).into(headImg);
    }

    public static void loadCircleImage(String url, ImageView headImg) {
        if (!isLoad(headImg.getContext()))
            return;
        Glide.with(headImg.getContext()).load(url).apply(GlideRequestOptions.getCircleCropOptions()).into(headImg);
    }

    public static void loadImageGif(Context context, String url, ImageView headImg, int placeholder, int error, RequestListener<GifDrawable> listener) {
        if (!isLoad(headImg.getContext()))
            return;
        // The placeholder is set through RequestOptions while the error image is set on the
        // builder. asGif makes the listener receive GifDrawable results.
        Glide.with(headImg.getContext())
                .asGif().load(url)
                .apply(new RequestOptions().placeholder(placeholder))
                .error(error)
                .listener(listener)
                .into(headImg);
    }

    public static void loadImage(String url, ImageView view, int placeholder, int error, int radius, RequestListener<Bitmap> listener) {
        if (!isLoad(view.getContext()))
            return;
        // Decodes as a Bitmap and rounds the corners by radius pixels via RoundedCorners.
        // Placeholder and error both come from the inline options.
        Glide.with(view.getContext())
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(error).transform(new RoundedCorners(radius)))
                .listener(listener)
                .into(view);
    }

    public static void loadImage(Context context, String url, ImageView view, int placeholder, int error, RequestListener<Bitmap> listener) {
        if (!isLoad(view.getContext()))
            return;
        Glide.with(view.getContext())
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder))
                .error(error)
                .listener(listener)
                .into(view);
    }

    public static void loadImage(Context context, String url, ImageView view, RequestListener listener) {
        // Unlike the other loaders, this one checks and loads with the passed context rather than
        // the view's. url must be non-null, because toLowerCase runs before any check.
        if (!isLoad(context))
            return;
        // Any url starting with http, in any letter case, gets a size suffix appended; for
        // example, a url ending in a.png becomes one ending in a.png_400x400.jpg.
        if(url.toLowerCase().startsWith("http")) url+="_400x400.jpg";
        Glide.with(context).load(url).apply(GlideRequestOptions.getPicImage()).listener(listener).into(view);

    }

    public static void loadImage(Context context,String url, ImageView view, int width, int height,int placeholder, int error, RequestListener<Bitmap> listener) {
        if (!isLoad(view.getContext()))
            return;

        // override makes Glide decode the bitmap at width by height pixels instead of at the
        // view's measured size.
        Glide.with(view.getContext())
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder))
                .error(error)
                .listener(listener)
                .override(width, height)
                .into(view);
    }

    public static void loadCircleHeadImage(Context context, String url, ImageView img) {
        if (!isLoad(img.getContext()))
            return;
        // The error and placeholder set here replace the icon_head_man ones from
        // getCircleCropOptions, since later calls on the same options win. The circle transform is
        // kept.
        Glide.with(img.getContext()).load(url).apply(GlideRequestOptions.getCircleCropOptions().error(R.drawable.icon_head_default).placeholder(R.drawable.icon_head_default)).into(img);
    }

    public static void clear(Context context, ImageView headImg) {
        if (!isLoad(headImg.getContext()))
            return;
        // Cancels any request Glide holds for the view and clears what it loaded.
        Glide.with(headImg.getContext()).clear(headImg);
    }

}
