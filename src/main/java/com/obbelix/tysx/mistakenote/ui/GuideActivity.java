package com.obbelix.tysx.mistakenote.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import b.f.b.j;
import b.m;

import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.tysx.mistake_note.R;
import com.obbelix.tysx.mistakenote.ViewIds;

import java.util.HashMap;

@m(a = {1, 1, 13}, b = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0015\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001:\u0001\rB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\t\u001a\u00020\n2\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0016R\u001a\u0010\u0003\u001a\u00020\u0004X\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\u000e", c = {"Lcom/obbelix/tysx/mistakenote/ui/GuideActivity;",
        "Lcom/obbelix/ailearn/lib/ui/base/BaseActivity;", "()V", "guideResources", "", "getGuideResources$app_huaweiRelease", "()[I", "setGuideResources$app_huaweiRelease", "([I)V", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "MyPagerAdapter", "app_huaweiRelease"})
public final class GuideActivity extends BaseActivity {
    private HashMap viewCache;
    private int[] guideResources;

    public final int[] getGuideResources$app_huaweiRelease() {
        return this.guideResources;
    }

    public final void setGuideResources$app_huaweiRelease(int[] iArr) {
        j.b(iArr, "<set-?>");
        this.guideResources = iArr;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_guide);
        ViewPager viewPager = (ViewPager) _$_findCachedViewById(ViewIds.Id.vp);
        j.a(viewPager, "vp");
        viewPager.setAdapter(new MyPagerAdapter());
        ((ViewPager) _$_findCachedViewById(ViewIds.Id.vp)).a(new ViewPager.e() {
            @Override // android.support.v4.view.ViewPager.e
            public void b(int i) {
            }

            @Override // android.support.v4.view.ViewPager.e
            public void a(int i, float f, int i2) {
            }

            @Override // android.support.v4.view.ViewPager.e
            public void a(int i) {
                ImageView imageView = (ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot1);
                j.a(imageView, "dot1");
                imageView.setVisibility(0);
                ImageView imageView2 = (ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot2);
                j.a(imageView2, "dot2");
                imageView2.setVisibility(0);
                ImageView imageView3 = (ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot3);
                j.a(imageView3, "dot3");
                imageView3.setVisibility(0);
                ImageView imageView4 = (ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot4);
                j.a(imageView4, "dot4");
                imageView4.setVisibility(0);
                ImageView imageView5 = (ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot5);
                j.a(imageView5, "dot5");
                imageView5.setVisibility(0);
                switch (i) {
                    case 0:
                        ((ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot1)).setImageResource(R.drawable.guide_focus_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot2)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot3)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot4)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot5)).setImageResource(R.drawable.gray_dot_8dp);
                        return;
                    case 1:
                        ((ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot1)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot2)).setImageResource(R.drawable.guide_focus_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot3)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot4)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot5)).setImageResource(R.drawable.gray_dot_8dp);
                        return;
                    case 2:
                        ((ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot1)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot2)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot3)).setImageResource(R.drawable.guide_focus_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot4)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot5)).setImageResource(R.drawable.gray_dot_8dp);
                        return;
                    case 3:
                        ((ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot1)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot2)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot3)).setImageResource(R.drawable.gray_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot4)).setImageResource(R.drawable.guide_focus_dot_8dp);
                        ((ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot5)).setImageResource(R.drawable.gray_dot_8dp);
                        return;
                    case 4: {
                        ImageView imageView6 = (ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot1);
                        j.a(imageView6, "dot1");
                        imageView6.setVisibility(8);
                        ImageView imageView7 = (ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot2);
                        j.a(imageView7, "dot2");
                        imageView7.setVisibility(8);
                        ImageView imageView8 = (ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot3);
                        j.a(imageView8, "dot3");
                        imageView8.setVisibility(8);
                        ImageView imageView9 = (ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot4);
                        j.a(imageView9, "dot4");
                        imageView9.setVisibility(8);
                        ImageView imageView10 = (ImageView) GuideActivity.this._$_findCachedViewById(ViewIds.Id.dot5);
                        j.a(imageView10, "dot5");
                        imageView10.setVisibility(8);
                        return;
                    }
                    default:
                        return;
                }
            }
        });
    }

    public GuideActivity() {
        int[] iArr = new int[5];
        iArr[0] = R.mipmap.guild1;
        iArr[1] = R.mipmap.guild2;
        iArr[2] = R.mipmap.guild3;
        iArr[3] = R.mipmap.guild4;
        iArr[4] = R.mipmap.guild5;
        this.guideResources = iArr;
    }

    @m(a = {1, 1, 13}, b = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\b\u0080\u0004\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J \u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0016J\b\u0010\u000b\u001a\u00020\bH\u0016J\u0018\u0010\f\u001a\u00020\r2\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0016J\u0018\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\r2\u0006\u0010\t\u001a\u00020\nH\u0016\u00a8\u0006\u0011", c = {"Lcom/obbelix/tysx/mistakenote/ui/GuideActivity$MyPagerAdapter;", "Landroid/support/v4/view/PagerAdapter;", "(Lcom/obbelix/tysx/mistakenote/ui/GuideActivity;)V", "destroyItem", "", "container", "Landroid/view/ViewGroup;", "position", "", "object", "", "getCount", "instantiateItem", "Landroid/view/View;", "isViewFromObject", "", "view", "app_huaweiRelease"})
    public final class MyPagerAdapter extends PagerAdapter {
        @Override // android.support.v4.view.PagerAdapter
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            return createPageView(viewGroup, i);
        }

        @Override // android.support.v4.view.PagerAdapter
        public int getCount() {
            return GuideActivity.this.getGuideResources$app_huaweiRelease().length;
        }

        public View createPageView(final ViewGroup viewGroup, int i) {
            j.b(viewGroup, "container");
            ImageView imageView = new ImageView((Context) GuideActivity.this);
            imageView.setImageResource(GuideActivity.this.getGuideResources$app_huaweiRelease()[i]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Only the last page opens the main screen when tapped
            if (i == GuideActivity.this.getGuideResources$app_huaweiRelease().length - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View view) {
                        GuideActivity.this.startActivity(new Intent((Context) GuideActivity.this, MainActivity.class));
                        GuideActivity.this.finish();
                    }
                });
            }
            ImageView imageView2 = imageView;
            viewGroup.addView(imageView2);
            return imageView2;
        }

        @Override // android.support.v4.view.PagerAdapter
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            j.b(viewGroup, "container");
            j.b(obj, "object");
            viewGroup.removeView((View) obj);
        }

        @Override // android.support.v4.view.PagerAdapter
        public boolean isViewFromObject(View view, Object obj) {
            j.b(view, "view");
            j.b(obj, "object");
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
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
