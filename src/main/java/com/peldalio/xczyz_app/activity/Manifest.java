package com.peldalio.xczyz_app.activity;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
    public static final String activity="getui.permission.GetuiService.com.woyi.android.xczwt_app.activity";
    }
}
