package com.obbelix.tysx.mistakenote.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.tysx.mistake_note.R;

import java.util.HashMap;

public final class GuideActivity extends BaseActivity {
    private HashMap viewCache;
    private int[] guideResources;

    public final int[] getGuideResources() {
        return this.guideResources;
    }

    public final void setGuideResources(int[] guideResources) {
        Intrinsics.checkParameterIsNotNull(guideResources, "<set-?>");
        this.guideResources = guideResources;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_guide);
        ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.vp);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "vp");
        viewPager.setAdapter(new MyPagerAdapter());
        ((ViewPager) _$_findCachedViewById(R.id.vp)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override // android.support.v4.view.ViewPager.OnPageChangeListener
            public void onPageScrollStateChanged(int state) {
            }

            @Override // android.support.v4.view.ViewPager.OnPageChangeListener
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override // android.support.v4.view.ViewPager.OnPageChangeListener
            public void onPageSelected(int position) {
                ImageView imageView = (ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot1);
                Intrinsics.checkExpressionValueIsNotNull(imageView, "dot1");
                imageView.setVisibility(View.VISIBLE);
                ImageView imageView2 = (ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot2);
                Intrinsics.checkExpressionValueIsNotNull(imageView2, "dot2");
                imageView2.setVisibility(View.VISIBLE);
                ImageView imageView3 = (ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot3);
                Intrinsics.checkExpressionValueIsNotNull(imageView3, "dot3");
                imageView3.setVisibility(View.VISIBLE);
                ImageView imageView4 = (ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot4);
                Intrinsics.checkExpressionValueIsNotNull(imageView4, "dot4");
                imageView4.setVisibility(View.VISIBLE);
                ImageView imageView5 = (ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot5);
                Intrinsics.checkExpressionValueIsNotNull(imageView5, "dot5");
                imageView5.setVisibility(View.VISIBLE);
                switch (position) {
                    case 0:
                        ((ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot1)).setImageResource(R.drawable.guide_focus_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot2)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot3)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot4)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot5)).setImageResource(R.drawable.gray_dot_8dp);
                        return;
                    case 1:
                        ((ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot1)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot2)).setImageResource(R.drawable.guide_focus_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot3)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot4)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot5)).setImageResource(R.drawable.gray_dot_8dp);
                        return;
                    case 2:
                        ((ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot1)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot2)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot3)).setImageResource(R.drawable.guide_focus_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot4)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot5)).setImageResource(R.drawable.gray_dot_8dp);
                        return;
                    case 3:
                        ((ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot1)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot2)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot3)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot4)).setImageResource(R.drawable.guide_focus_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot5)).setImageResource(R.drawable.gray_dot_8dp);
                        return;
                    case 4: {
                        ImageView imageView6 = (ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot1);
                        Intrinsics.checkExpressionValueIsNotNull(imageView6, "dot1");
                        imageView6.setVisibility(View.GONE);
                        ImageView imageView7 = (ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot2);
                        Intrinsics.checkExpressionValueIsNotNull(imageView7, "dot2");
                        imageView7.setVisibility(View.GONE);
                        ImageView imageView8 = (ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot3);
                        Intrinsics.checkExpressionValueIsNotNull(imageView8, "dot3");
                        imageView8.setVisibility(View.GONE);
                        ImageView imageView9 = (ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot4);
                        Intrinsics.checkExpressionValueIsNotNull(imageView9, "dot4");
                        imageView9.setVisibility(View.GONE);
                        ImageView imageView10 = (ImageView) GuideActivity.this._$_findCachedViewById(R.id.dot5);
                        Intrinsics.checkExpressionValueIsNotNull(imageView10, "dot5");
                        imageView10.setVisibility(View.GONE);
                        return;
                    }
                    default:
                        return;
                }
            }
        });
    }

    public GuideActivity() {
        int[] resources = new int[5];
        resources[0] = R.mipmap.guild1;
        resources[1] = R.mipmap.guild2;
        resources[2] = R.mipmap.guild3;
        resources[3] = R.mipmap.guild4;
        resources[4] = R.mipmap.guild5;
        this.guideResources = resources;
    }

    public final class MyPagerAdapter extends PagerAdapter {
        @Override // android.support.v4.view.PagerAdapter
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            return createPageView(viewGroup, position);
        }

        @Override // android.support.v4.view.PagerAdapter
        public int getCount() {
            return GuideActivity.this.getGuideResources().length;
        }

        public View createPageView(final ViewGroup viewGroup, int position) {
            Intrinsics.checkParameterIsNotNull(viewGroup, "container");
            ImageView imageView = new ImageView(GuideActivity.this);
            imageView.setImageResource(GuideActivity.this.getGuideResources()[position]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Only the last page opens the main screen when tapped
            if (position == GuideActivity.this.getGuideResources().length - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View view) {
                        GuideActivity.this.startActivity(new Intent(GuideActivity.this, MainActivity.class));
                        GuideActivity.this.finish();
                    }
                });
            }
            viewGroup.addView(imageView);
            return imageView;
        }

        @Override // android.support.v4.view.PagerAdapter
        public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
            Intrinsics.checkParameterIsNotNull(viewGroup, "container");
            Intrinsics.checkParameterIsNotNull(obj, "object");
            viewGroup.removeView((View) obj);
        }

        @Override // android.support.v4.view.PagerAdapter
        public boolean isViewFromObject(View view, Object obj) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            Intrinsics.checkParameterIsNotNull(obj, "object");
            return view == obj;
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }
}
