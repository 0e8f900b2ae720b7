/*
 * Factories for the Glide RequestOptions presets that GlideApp applies. Each call builds a new
 * RequestOptions, so a caller can chain further settings onto the result, as loadCircleHeadImage
 * does, without affecting other loads.
 */
package com.raldera.frame.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.raldera.okhelpyou.R;

public class GlideRequestOptions {

    /**
     * 获得 居中裁剪、高优先级的RequestOptions
     */
    public static RequestOptions getRequestOptions() {

        return new RequestOptions().centerCrop().priority(Priority.HIGH);
    }

    public static RequestOptions getRequestOptions(Priority priority) {
        // Same center crop, with the caller's priority instead of HIGH.
        return new RequestOptions().centerCrop().priority(priority);
    }




    public static RequestOptions getHeadImageByRadius(int radius) {  //拿到圆角
        // The two-transform call replaces the earlier centerCrop transform with one that crops
        // first and then rounds the corners by radius pixels, so the rounding applies to the
        // cropped image.
        return new RequestOptions().centerCrop().error(R.drawable.icon_head_man).placeholder(R.drawable.icon_head_man)
                .transform(new CenterCrop(), new RoundedCorners(radius));
    }

    public static RequestOptions getHeadImage() {
        return new RequestOptions().centerCrop().error(R.drawable.icon_head_man).placeholder(R.drawable.icon_head_man);
    }
    
    public static RequestOptions getImageBgGray(){
        // Uses a gray color resource for both placeholder and error and applies no crop.
        return new RequestOptions().error( R.color.text_gray_color).placeholder(R.color.text_gray_color);
    }
    public static RequestOptions getPicImage(){
        return new RequestOptions().error( R.color.main_gray_bg).placeholder(R.color.main_gray_bg).centerCrop();
    }

    public static RequestOptions getHeadImageByRadius(int radius, Priority priority) {  //拿到圆角
        // Like getHeadImageByRadius(int) but with no placeholder or error image, and with the
        // given priority.
        return new RequestOptions().centerCrop().transform(new CenterCrop(), new RoundedCorners(radius)).priority(priority);
    }

    public static RequestOptions getHeadDiscussionImageByRadius(int radius) {  //拿到圆角
        // Builds the same chain as getHeadImageByRadius(int).
        return new RequestOptions().centerCrop().error(R.drawable.icon_head_man).placeholder(R.drawable.icon_head_man)
                .transform(new CenterCrop(), new RoundedCorners(radius));
    }

    public static RequestOptions getHeadGrayImageByRadius(int radius) {  //拿到圆角
        // Builds the same chain as getHeadImageByRadius(int).
        return new RequestOptions().centerCrop().error(R.drawable.icon_head_man).placeholder(R.drawable.icon_head_man)
                .transform(new CenterCrop(), new RoundedCorners(radius));
    }

    /**
     * 获得 有错误图默认图占位符的圆形头像
     */
    public static RequestOptions getCircleCropOptions() {

        // CircleCrop replaces the centerCrop transform and yields a round image.
        return new RequestOptions().centerCrop().error(R.drawable.icon_head_man).placeholder(R.drawable.icon_head_man).transform(new CircleCrop());
    }

}
