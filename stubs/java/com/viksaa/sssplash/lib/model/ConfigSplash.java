// Replacement for AwesomeSplash (ViksaaSkool): the splash settings an AwesomeSplash activity fills in initSplash.
package com.viksaa.sssplash.lib.model;

import com.daimajia.androidanimations.library.Techniques;

/**
 * Holds the splash settings as plain fields with getters and setters and no defaults, so every int
 * is 0 and the strings and techniques are null until initSplash sets them; AwesomeSplash treats a
 * 0 colour or logo resource as unset and uses its own fallback.
 */
public class ConfigSplash {
    private int backgroundColor;
    private int animCircularRevealDuration;
    private int revealFlagX;
    private int revealFlagY;
    private int logoSplash;
    private int animLogoSplashDuration;
    private Techniques animLogoSplashTechnique;
    private String pathSplash;
    private int originalHeight;
    private int originalWidth;
    private int animPathStrokeDrawingDuration;
    private int pathSplashStrokeSize;
    private int pathSplashStrokeColor;
    private int animPathFillingDuration;
    private int pathSplashFillColor;
    private String titleSplash;
    private int titleTextColor;
    private float titleTextSize;
    private int animTitleDuration;
    private Techniques animTitleTechnique;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getAnimCircularRevealDuration() {
        return animCircularRevealDuration;
    }

    public void setAnimCircularRevealDuration(int animCircularRevealDuration) {
        this.animCircularRevealDuration = animCircularRevealDuration;
    }

    public int getRevealFlagX() {
        return revealFlagX;
    }

    public void setRevealFlagX(int revealFlagX) {
        this.revealFlagX = revealFlagX;
    }

    public int getRevealFlagY() {
        return revealFlagY;
    }

    public void setRevealFlagY(int revealFlagY) {
        this.revealFlagY = revealFlagY;
    }

    public int getLogoSplash() {
        return logoSplash;
    }

    public void setLogoSplash(int logoSplash) {
        this.logoSplash = logoSplash;
    }

    public int getAnimLogoSplashDuration() {
        return animLogoSplashDuration;
    }

    public void setAnimLogoSplashDuration(int animLogoSplashDuration) {
        this.animLogoSplashDuration = animLogoSplashDuration;
    }

    public Techniques getAnimLogoSplashTechnique() {
        return animLogoSplashTechnique;
    }

    public void setAnimLogoSplashTechnique(Techniques animLogoSplashTechnique) {
        this.animLogoSplashTechnique = animLogoSplashTechnique;
    }

    public String getPathSplash() {
        return pathSplash;
    }

    public void setPathSplash(String pathSplash) {
        this.pathSplash = pathSplash;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public void setOriginalHeight(int originalHeight) {
        this.originalHeight = originalHeight;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public void setOriginalWidth(int originalWidth) {
        this.originalWidth = originalWidth;
    }

    public int getAnimPathStrokeDrawingDuration() {
        return animPathStrokeDrawingDuration;
    }

    public void setAnimPathStrokeDrawingDuration(int animPathStrokeDrawingDuration) {
        this.animPathStrokeDrawingDuration = animPathStrokeDrawingDuration;
    }

    public int getPathSplashStrokeSize() {
        return pathSplashStrokeSize;
    }

    public void setPathSplashStrokeSize(int pathSplashStrokeSize) {
        this.pathSplashStrokeSize = pathSplashStrokeSize;
    }

    public int getPathSplashStrokeColor() {
        return pathSplashStrokeColor;
    }

    public void setPathSplashStrokeColor(int pathSplashStrokeColor) {
        this.pathSplashStrokeColor = pathSplashStrokeColor;
    }

    public int getAnimPathFillingDuration() {
        return animPathFillingDuration;
    }

    public void setAnimPathFillingDuration(int animPathFillingDuration) {
        this.animPathFillingDuration = animPathFillingDuration;
    }

    public int getPathSplashFillColor() {
        return pathSplashFillColor;
    }

    public void setPathSplashFillColor(int pathSplashFillColor) {
        this.pathSplashFillColor = pathSplashFillColor;
    }

    public String getTitleSplash() {
        return titleSplash;
    }

    public void setTitleSplash(String titleSplash) {
        this.titleSplash = titleSplash;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public int getAnimTitleDuration() {
        return animTitleDuration;
    }

    public void setAnimTitleDuration(int animTitleDuration) {
        this.animTitleDuration = animTitleDuration;
    }

    public Techniques getAnimTitleTechnique() {
        return animTitleTechnique;
    }

    public void setAnimTitleTechnique(Techniques animTitleTechnique) {
        this.animTitleTechnique = animTitleTechnique;
    }
}
