/*
 * Sets up an animated splash screen through the AwesomeSplash base class and then hands over to
 * the main screen. initSplash only fills the ConfigSplash object it is given: a white background,
 * a circular reveal over 2000 ms, the logo bouncing for 2000 ms, an SVG outline stroked in 2000 ms
 * and then filled over another 2000 ms, and a title that flips in over 3000 ms. Colours and images
 * go in as resource ids, not colour values. The path string is SVG path data with four closed
 * subpaths (each M … Z) of cubic curves, and its newlines and spaces only separate numbers. Its
 * largest x is 375.80 and its largest y is 326.68, so the outline fits inside the 400 by 400
 * original size set below. When the base class calls animationsFinished, MainActivity is started
 * and the splash finishes.
 */
package com.jalmelor.vlog.ui.activity;

import android.content.Intent;

import com.daimajia.androidanimations.library.Techniques;
import com.viksaa.sssplash.lib.activity.AwesomeSplash;
import com.viksaa.sssplash.lib.model.ConfigSplash;
import com.jalmelor.vlog.R;

/**
 * desc ：启动页
 */

public class SplashActivity extends AwesomeSplash {

    /**
     * desc ： Initialize your SplashScreen here!
     */
    @Override
    public void initSplash(ConfigSplash configSplash) {
        //设置背景色
        configSplash.setBackgroundColor(R.color.white);

        /**设置反转效果*/

        //设置反转时长
        configSplash.setAnimCircularRevealDuration(2000);
        //设置反转效果
        configSplash.setRevealFlagX(4);
        // The reveal flags are raw library flag values, 4 for X and 2 for Y. They belong with the
        // 2000 ms reveal duration above and do not affect the logo, path or title settings that
        // follow.
        configSplash.setRevealFlagY(2);

        /**设置LOGO效果*/

        //设置LOGO图像
        configSplash.setLogoSplash(R.mipmap.app_logo);
        //设置显示时长
        configSplash.setAnimLogoSplashDuration(2000);
        //设置动画效果
        configSplash.setAnimLogoSplashTechnique(Techniques.Bounce);
        /**设置Path动画*/

        //LOGO 的 SVG 路径
        configSplash.setPathSplash("M 149.22,22.00\n           C 148.23,20.07 146.01,16.51 146.73,14.32\n             148.08,10.21 152.36,14.11 153.65,16.06\n             153.65,16.06 165.00,37.00 165.00,37.00\n             194.29,27.24 210.71,27.24 240.00,37.00\n             240.00,37.00 251.35,16.06 251.35,16.06\n             252.64,14.11 256.92,10.21 258.27,14.32\n             258.99,16.51 256.77,20.08 255.78,22.00\n             252.53,28.28 248.44,34.36 246.00,41.00\n             252.78,43.16 258.78,48.09 263.96,52.85\n             281.36,68.83 289.00,86.62 289.00,110.00\n             289.00,110.00 115.00,110.00 115.00,110.00\n             115.00,110.00 117.66,91.00 117.66,91.00\n             120.91,76.60 130.30,62.72 141.04,52.85\n             146.22,48.09 152.22,43.16 159.00,41.00\n             159.00,41.00 149.22,22.00 149.22,22.00 Z\n           M 70.80,56.00\n           C 70.80,56.00 97.60,100.00 97.60,100.00\n             101.34,106.21 108.32,116.34 110.21,123.00\n             113.76,135.52 103.90,147.92 91.00,147.92\n             78.74,147.92 74.44,139.06 69.00,130.00\n             69.00,130.00 39.80,82.00 39.80,82.00\n             35.73,75.29 28.40,66.08 29.20,58.00\n             30.26,47.20 38.61,40.47 49.00,39.72\n             61.22,40.24 64.96,46.28 70.80,56.00 Z\n           M 375.80,58.00\n           C 376.60,66.08 369.27,75.29 365.20,82.00\n             365.20,82.00 336.00,130.00 336.00,130.00\n             330.71,138.82 326.73,147.24 315.00,147.89\n             301.74,148.63 291.14,135.87 294.79,123.00\n             296.68,116.34 303.66,106.21 307.40,100.00\n             307.40,100.00 333.00,58.00 333.00,58.00\n             339.02,47.98 342.23,40.92 355.00,39.72\n             365.83,40.00 374.69,46.77 375.80,58.00 Z\n           M 289.00,116.00\n           C 289.00,116.00 289.00,239.00 289.00,239.00\n             288.98,249.72 285.92,257.31 275.00,261.10\n             265.22,264.50 258.37,259.56 255.02,264.43\n             253.78,266.24 254.00,269.84 254.00,272.00\n             254.00,272.00 254.00,298.00 254.00,298.00\n             254.00,304.85 254.77,310.07 250.36,315.93\n             242.35,326.68 226.84,326.49 218.80,315.93\n             215.07,311.00 215.01,306.83 215.00,301.00\n             215.00,301.00 215.00,262.00 215.00,262.00\n             215.00,262.00 190.00,262.00 190.00,262.00\n             190.00,262.00 190.00,301.00 190.00,301.00\n             189.99,306.83 189.93,311.00 186.20,315.93\n             178.16,326.49 162.65,326.68 154.64,315.93\n             151.09,311.22 151.01,307.61 151.00,302.00\n             151.00,302.00 151.00,272.00 151.00,272.00\n             151.00,269.84 151.22,266.24 149.98,264.43\n             146.53,259.42 138.97,264.76 129.00,260.86\n             118.39,256.72 116.02,248.29 116.00,238.00\n             116.00,238.00 116.00,116.00 116.00,116.00\n             116.00,116.00 289.00,116.00 289.00,116.00 Z"); //set path String
        //如果这里不匹配原画的高，动画出来的将是删减版的LOGO
        configSplash.setOriginalHeight(400); //in relation to your svg (path) resource
        //如果这里不匹配原画的宽，动画出来的将是删减版的LOGO
        configSplash.setOriginalWidth(400); //in relation to your svg (path) resource
        //Path线条时间
        configSplash.setAnimPathStrokeDrawingDuration(2000);
        //定义线条大小
        configSplash.setPathSplashStrokeSize(3);
        //定义线条颜色
        configSplash.setPathSplashStrokeColor(R.color.defaule_color); //any color you want form colors.xml
        //填充时长
        configSplash.setAnimPathFillingDuration(2000);
        //色块的终极色彩
        configSplash.setPathSplashFillColor(R.color.sy_t_yes); //any color you want form colors.xml


        /**设置APP标题*/

        //设置LOGO下显示的文字
        configSplash.setTitleSplash("V看客,看你所想");
        //设置颜色
        configSplash.setTitleTextColor(R.color.sy_t_yes);
        //设置大小
        configSplash.setTitleTextSize(30f);
        //设置显示时长
        configSplash.setAnimTitleDuration(3000);
        //设置显示效果
        configSplash.setAnimTitleTechnique(Techniques.FlipInX);
    }

    /**
     * Base-class hook for the end of the splash animations. It is the only code here that leaves
     * this screen, so the splash stays up until the hook fires.
     */
    @Override
    public void animationsFinished() {
        // Opens the main screen with no extras and closes the splash, so Back leaves from Main.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
