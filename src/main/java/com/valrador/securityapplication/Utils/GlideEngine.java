/*
 * Implements the picture selector's ImageEngine by passing each image URL to Glide; grid and
 * folder images are decoded at a fixed pixel size and center-cropped, while previews load at the
 * target view's size.
 */
package com.valrador.securityapplication.Utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * 图片选择器用 Glide 加载图片的引擎。
 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    /**
     * Lazily builds the single shared instance on first call; the private constructor leaves this
     * as the only way in.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    private GlideEngine() {
    }

    //预览大图
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    //外部预览（长图也按普通图加载）
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Glide.with(context).load(url).into(imageView);
    }

    //相册目录封面
    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // centerCrop fills the square: a 1000x500 image scales to 360x180 and its middle 180x180
        // is kept.
        Glide.with(context).load(url).override(180, 180).centerCrop().into(imageView);
    }

    //列表缩略图
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
