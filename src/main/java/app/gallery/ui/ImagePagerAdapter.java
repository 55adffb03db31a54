/*
 * Supplies ViewPager pages, one per ProfileInfo. Each page is inflated fresh, added to the
 * container and removed again in destroyItem, and the page view itself serves as the key object.
 * The inflater comes from the Global instance, so no Activity context is needed.
 */
package app.gallery.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.utils.Global;

import java.util.ArrayList;

import app.model.ProfileInfo;

/**
 * Pager over the images of a post. Each page shows one image and an "n/total" counter.
 */
public class ImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {


    public ArrayList<ProfileInfo> images;
    public LayoutInflater inflater;
    /**
     * One holder is reused for every page, so its fields point at the views of the page
     * instantiated most recently.
     */
    public PagerViewHolder holder;

    public ImagePagerAdapter(ArrayList<ProfileInfo> images) {
        this.images = images;
        inflater = (LayoutInflater) Global.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       holder = new PagerViewHolder();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = inflater.inflate(R.layout.custom_result_rows, container, false);
        // ViewPager expects instantiateItem to add the page to the container itself.
        container.addView(view);
        holder.resultImage = view.findViewById(R.id.instaResultImage);
        holder.resultCount = view.findViewById(R.id.resultCount);
        Global.loadUrlImage(images.get(position).imageUrl, holder.resultImage);
        // Example: position 0 of 5 images shows "1/5".
        holder.resultCount.setText((position + 1) + "/" + images.size());

        return view;
    }



    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public class PagerViewHolder{

        public ImageView resultImage;
        public TextView resultCount;

    }
}
