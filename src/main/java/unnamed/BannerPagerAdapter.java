/*
 * Shows a row of banner pages in a ViewPager, one page per view in a list that the caller fills in
 * advance. When the pager asks for a page, instantiateItem attaches the view at that index and
 * bindItem fills it from the banner item at the same index of dataSource. The item's type picks
 * one of four binding branches, and its sub type picks details inside some of them. Click handlers
 * look up the item again when tapped and then call BannerNavigator or SchemeRouter.
 * getItemPosition and clearViews let notifyDataSetChanged rebuild or drop every page.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mm.michat.chat.ui.widget.CircleImageView;
import com.mm.michat.R;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends BasePagerAdapter
{
    /**
     * Used for the inflater, Glide requests, resource colors and every navigation call.
     */
    Context context;

    /**
     * Fetched again on each instantiateItem call and read only by inflateItem, so inflateItem
     * needs at least one instantiateItem call first.
     */
    private LayoutInflater inflater;
    /**
     * The item at index i describes the page at viewList index i. Click handlers read it when
     * tapped, so after setDataSource a tap acts on the new item even if the page still shows the
     * old one.
     */
    private BannerData dataSource;
    String TAG = BannerPagerAdapter.class.getSimpleName();
    /**
     * The constructor replaces this list, and the page count comes from it rather than from the
     * data.
     */
    List<View> viewList = new ArrayList<View>();

    /**
     * Only the constructor sets this, so isReady returns true for every built adapter.
     */
    boolean ready = false;

    /**
     * Compared with equals against each item's type. An item whose type matches none of these four
     * gets a page with nothing bound.
     */
    public static String LAYOUT_TYPE_SINGLE_HEAD = "1";
    public static String LAYOUT_TYPE_DOUBLE_HEAD = "2";
    public static String LAYOUT_TYPE_GRADE = "3";
    public static String LAYOUT_TYPE_IMAGE = "4";



    /**
     * Optional. Only the avatar taps of type "1" pages report to it.
     */
    BannerPagerAdapter.BannerClickListener listener;
    /**
     * Keeps the caller's list object itself, so later changes by either side, including
     * clearViews, affect both.
     */
    public BannerPagerAdapter(Context context, BannerData dataSource, List<View> viewList) {
        this.dataSource = dataSource;
        this.viewList=viewList;
        this.context = context;
        ready = true;
    }

    public void setListener(BannerPagerAdapter.BannerClickListener listener){
        this.listener=listener;
    }

    /**
     * Does not notify the pager, so pages keep their old contents until notifyDataSetChanged
     * causes them to be bound again.
     */
    public void setDataSource(BannerData dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public int getCount() {
        // If the data list is shorter than the view list, binding the extra pages throws inside
        // instantiateItem's try, and those pages stay on screen unbound.
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        Log.i(TAG,"viewList size = "+viewList.size()+" position = "+position);
        // Any failure in attaching or binding, such as an index past the end of the data, is
        // logged and swallowed, and the page is still returned.
        try{
            container.addView(viewList.get(position));
            bindItem(position);
        }catch (Exception e){
            e.printStackTrace();
            Log.i(TAG,"instantiateItem exception  = "+e.toString());
        }
        // The view itself serves as the page key, which isViewFromObject matches by identity. An
        // empty list yields null.
        return viewList.size()==0?null:viewList.get(position);
    }

    /**
     * Reads type and sub type once at bind time, and then finds each widget by id inside the page
     * view at this index. A null type throws at the first equals, and instantiateItem catches it.
     */
    void bindItem(final int position){
        Log.i(TAG,"viewList size ="+viewList.size()+" |data size ="+dataSource.getData().size());
        String type=dataSource.getData().get(position).getType();
        String subType = dataSource.getData().get(position).getSubType();
        if(type.equals(LAYOUT_TYPE_SINGLE_HEAD)){
            View itemView = viewList.get(position);
            ImageView bannerBg = (ImageView) viewList.get(position).findViewById(R.id.img_banner_bg);
            CircleImageView headpho_from = (CircleImageView) viewList.get(position).findViewById(R.id.riv_headpho_from);
            CircleImageView headpho_to = (CircleImageView) viewList.get(position).findViewById(R.id.riv_headpho_to);
            TextView txt_nickname_from = (TextView) viewList.get(position).findViewById(R.id.txt_nickname_from);
            TextView txt_nickname_to = (TextView) viewList.get(position).findViewById(R.id.txt_nickname_to);
            txt_nickname_from.setText(dataSource.getData().get(position).getUserPair().getFromUser().getNickname());
            txt_nickname_to.setText(dataSource.getData().get(position).getUserPair().getToUser().getNickname());
            // Blurs the image and then rounds its corners with a value of 4. skipMemoryCache(true)
            // with DiskCacheStrategy.ALL makes each load decode again from the disk cache instead
            // of reusing a bitmap held in memory.
            Glide.with(context).load(dataSource.getData().get(position).getImg()).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)
                    .transform(new BlurTransformation(context),new RoundedCornersTransform(context,4))
                    .into(bannerBg);
            DialogUtil.loadAvatar(dataSource.getData().get(position).getUserPair().getFromUser().getHeadpho(), headpho_from);
            DialogUtil.loadAvatar(dataSource.getData().get(position).getUserPair().getToUser().getHeadpho(), headpho_to);

            // Every click handler in bindItem keeps only the position and fetches the item when
            // clicked.
            headpho_from.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // The listener is told first, with the flag "fromImage", and navigation
                        // then runs whether or not a listener is set.
                        listener.onClick(dataSource.getData().get(position),"fromImage");
                    }
                    // In every branch the "from" avatar passes 1 to BannerNavigator and the "to"
                    // avatar passes 2.
                    BannerNavigator.navigate(context,dataSource.getData().get(position),1);
                }
            });

            headpho_to.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onClick(dataSource.getData().get(position),"toImage");
                    }
                    BannerNavigator.navigate(context,dataSource.getData().get(position),2);
                }
            });
        }else if(type.equals(LAYOUT_TYPE_DOUBLE_HEAD)){
            //守护轮播或礼物轮播
            Log.i("MyPageAdapter","LAYOUT_TYPE_DOUBLE_HEAD  = "+type);
            // Type "2": two avatars plus a guard panel or a gift panel, depending on the sub type.
            ImageView bannerBg = (ImageView) viewList.get(position).findViewById(R.id.img_banner_bg);
            CircleImageView headpho_from = (CircleImageView) viewList.get(position).findViewById(R.id.riv_headpho_from);
            CircleImageView headpho_to = (CircleImageView) viewList.get(position).findViewById(R.id.riv_headpho_to);
            RelativeLayout guard_layout =(RelativeLayout) viewList.get(position).findViewById(R.id.layout_guard);
            RelativeLayout gift_layout = (RelativeLayout) viewList.get(position).findViewById(R.id.layout_gift);

            TextView txt_nickname_from = (TextView) viewList.get(position).findViewById(R.id.txt_nickname_from);
            TextView txt_nickname_to = (TextView) viewList.get(position).findViewById(R.id.txt_nickname_to);
            // Sex "1" and "2" pick the two nickname colors from resources. Any other value leaves
            // the color the view already had, which may come from an earlier bind. A null sex
            // throws here.
            if(dataSource.getData().get(position).getUserPair().getFromUser().getSex().equals("1")){
                txt_nickname_from.setTextColor(context.getResources().getColor(R.color.banner_boy_nickname_color));
            }else if(dataSource.getData().get(position).getUserPair().getFromUser().getSex().equals("2")){
                txt_nickname_from.setTextColor(context.getResources().getColor(R.color.banner_girl_nickname_color));
            }
            if(dataSource.getData().get(position).getUserPair().getToUser().getSex().equals("1")){
                txt_nickname_to.setTextColor(context.getResources().getColor(R.color.banner_boy_nickname_color));
            }else if(dataSource.getData().get(position).getUserPair().getToUser().getSex().equals("2")){
                txt_nickname_to.setTextColor(context.getResources().getColor(R.color.banner_girl_nickname_color));
            }

            txt_nickname_from.setText(dataSource.getData().get(position).getUserPair().getFromUser().getNickname());
            txt_nickname_to.setText(dataSource.getData().get(position).getUserPair().getToUser().getNickname());

            headpho_from.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BannerNavigator.navigate(context,dataSource.getData().get(position),1);
                }
            });
            headpho_to.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BannerNavigator.navigate(context,dataSource.getData().get(position),2);
                }
            });
            // Tapping the background navigates only while the item's current sub type is "1".
            // Other sub types ignore the tap.
            bannerBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dataSource.getData().get(position).getSubType().equals("1")){
                        BannerNavigator.navigate(context,dataSource.getData().get(position),2);
                    }
                }
            });

            // Sub type "1" shows the guard panel and hides the gift panel. It fills in the guard
            // icon, indicator, title and subtitle.
            if(subType.equals("1")){
                guard_layout.setVisibility(View.VISIBLE);
                gift_layout.setVisibility(View.GONE);
                ImageView img_guard_icon = (ImageView) viewList.get(position).findViewById(R.id.img_guard_icon);
                ImageView img_guard_indicator_icon = (ImageView) viewList.get(position).findViewById(R.id.img_guard_indicator_icon);
                Glide.with(context).load(dataSource.getData().get(position).getImg()).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)
                        .transform(new BlurTransformation(context),new RoundedCornersTransform(context,4))
                        .into(bannerBg);
                Glide.with(context).load(dataSource.getData().get(position).getIcon_img()).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)
                        .into(img_guard_icon);
                Glide.with(context).load(dataSource.getData().get(position).getIndicatorImg()).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)
                        .into(img_guard_indicator_icon);
                TextView txt_guard_title = (TextView) viewList.get(position).findViewById(R.id.txt_guard_title);
                txt_guard_title.setText(dataSource.getData().get(position).getMainTitle());
                TextView txt_guard_sub_title = (TextView) viewList.get(position).findViewById(R.id.txt_guard_sub_title);
                txt_guard_sub_title.setText(dataSource.getData().get(position).getSubTitle());

            }else if(subType.equals("2")){

                // Sub type "2" fills the gift icon and the title text, then shows the gift panel
                // and hides the guard panel.
                ImageView img_gift_icon = (ImageView) viewList.get(position).findViewById(R.id.img_gift_icon);
                TextView gift_name_and_num = (TextView )viewList.get(position).findViewById(R.id.gift_name_and_num);

                Glide.with(context).load(dataSource.getData().get(position).getIcon_img()).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)
                        .into(img_gift_icon);
                gift_name_and_num.setText(dataSource.getData().get(position).getTitle());

                gift_layout.setVisibility(View.VISIBLE);
                guard_layout.setVisibility(View.GONE);

            }else{

                // Any other sub type hides both panels, so a reused page shows neither panel.
                gift_layout.setVisibility(View.GONE);
                guard_layout.setVisibility(View.GONE);
            }

            Glide.with(context).load(dataSource.getData().get(position).getImg()).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)
                    .transform(new BlurTransformation(context),new RoundedCornersTransform(context,4))
                    .into(bannerBg);
            // Runs for every sub type, so the background and both avatars load even when both
            // panels are hidden.
            DialogUtil.loadAvatar(dataSource.getData().get(position).getUserPair().getFromUser().getHeadpho(), headpho_from);
            DialogUtil.loadAvatar(dataSource.getData().get(position).getUserPair().getToUser().getHeadpho(), headpho_to);
        }else if(type.equals(LAYOUT_TYPE_GRADE)){
            // Type "3": one avatar, a title block whose contents and layout depend on the sub
            // type, and a navigation image.
            ImageView bannerBg = (ImageView) viewList.get(position).findViewById(R.id.img_banner_bg);
            CircleImageView headpho = (CircleImageView) viewList.get(position).findViewById(R.id.riv_headpho);
            ImageView img_gift_icon = (ImageView) viewList.get(position).findViewById(R.id.sub_img_icon);

            TextView txt_nickname = (TextView) viewList.get(position).findViewById(R.id.txt_nickname);
            RelativeLayout ad_layout_grade = (RelativeLayout) viewList.get(position).findViewById(R.id.ad_layout_grade);
            TextView txt_title = (TextView) viewList.get(position).findViewById(R.id.txt_title);
            TextView txt_sub_title = (TextView) viewList.get(position).findViewById(R.id.txt_sub_title);
            TextView txt_desrc = (TextView) viewList.get(position).findViewById(R.id.txt_desrc);
            ImageView img_navto = (ImageView) viewList.get(position).findViewById(R.id.img_navto);
            ImageView img_indicator_icon = (ImageView) viewList.get(position).findViewById(R.id.img_indicator_icon);


            // This branch only handles type "3", so the tap passes 1 for sub type "2" and 2 for
            // anything else, checked when tapped. A null item does nothing.
            bannerBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BannerData.BannerItem item = dataSource.getData().get(position);
                    if (item != null) {
                        if ("3".equals(item.getType()) && "2".equals(item.getSubType())) {
                            BannerNavigator.navigate(context, dataSource.getData().get(position), 1);
                        } else {
                            BannerNavigator.navigate(context, dataSource.getData().get(position), 2);
                        }
                    }
                }
            });

            headpho.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BannerNavigator.navigate(context,dataSource.getData().get(position),1);
                }
            });


            // Only the "from" user of the pair is shown in this layout.
            txt_nickname.setText(dataSource.getData().get(position).getUserPair().getFromUser().getNickname());
            Glide.with(context).load(dataSource.getData().get(position).getImg()).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)
                    .transform(new BlurTransformation(context),new RoundedCornersTransform(context,4))
                    .into(bannerBg);
            DialogUtil.loadAvatar(dataSource.getData().get(position).getUserPair().getFromUser().getHeadpho(), headpho);

            // Sub types "1" and "2" hide the subtitle and indicator and show the gift icon and
            // description. Sub types "3" and "4" show them and hide the gift icon and description
            // instead, so a reused page fits its new sub type. An unlisted sub type sets no text or
            // icons.
            if(subType.equals("1")){
                // Titles are parsed with Html.fromHtml, so markup in the text is rendered rather
                // than shown as characters.
                txt_title.setText(Html.fromHtml(dataSource.getData().get(position).getTitle()));
                Glide.with(context).load(dataSource.getData().get(position).getGift_img()).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)
                        .into(img_gift_icon);
                Glide.with(context).load(dataSource.getData().get(position).getNavImg()).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)
                        .into(img_navto);
                txt_sub_title.setVisibility(View.GONE);
                img_indicator_icon.setVisibility(View.GONE);
                img_gift_icon.setVisibility(View.VISIBLE);
                txt_desrc.setVisibility(View.VISIBLE);
                txt_desrc.setTextColor(Color.parseColor("#ffffff"));
                // The gift count follows a letter prefix. For example, a gift_num of 5 shows "X5".
                txt_desrc.setText("X"+dataSource.getData().get(position).getGift_num());
            }else if(subType.equals("4")){
                img_gift_icon.setVisibility(View.GONE);
                txt_desrc.setVisibility(View.GONE);
                txt_sub_title.setVisibility(View.VISIBLE);
                img_indicator_icon.setVisibility(View.VISIBLE);
                Glide.with(context).load(dataSource.getData().get(position).getNavImg()).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)
                        .into(img_navto);
                txt_title.setText(Html.fromHtml(dataSource.getData().get(position).getMainTitle()));
                txt_sub_title.setText(Html.fromHtml(dataSource.getData().get(position).getSubTitle()));
                Glide.with(context).load(dataSource.getData().get(position).getIndicatorImg()).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)
                        .into(img_indicator_icon);
            }else if(subType.equals("2")){
                txt_title.setText(Html.fromHtml(dataSource.getData().get(position).getMainTitle()));
                Glide.with(context).load(dataSource.getData().get(position).getIcon_img()).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)
                        .into(img_gift_icon);
                Glide.with(context).load(dataSource.getData().get(position).getNavImg()).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)
                        .into(img_navto);
                txt_sub_title.setVisibility(View.GONE);
                img_indicator_icon.setVisibility(View.GONE);
                img_gift_icon.setVisibility(View.VISIBLE);
                txt_desrc.setVisibility(View.VISIBLE);
                // Unlike sub type "1", the description here is the item's subtitle as HTML, drawn
                // in a gold color instead of white.
                txt_desrc.setTextColor(Color.parseColor("#FED790"));
                txt_desrc.setText(Html.fromHtml(dataSource.getData().get(position).getSubTitle()));
            }else if(subType.equals("3")){
                img_gift_icon.setVisibility(View.GONE);
                txt_desrc.setVisibility(View.GONE);
                txt_sub_title.setVisibility(View.VISIBLE);
                img_indicator_icon.setVisibility(View.VISIBLE);
                txt_title.setText(Html.fromHtml(dataSource.getData().get(position).getMainTitle()));
                txt_sub_title.setText(Html.fromHtml(dataSource.getData().get(position).getSubTitle()));
                Glide.with(context).load(dataSource.getData().get(position).getIndicatorImg()).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)
                        .into(img_indicator_icon);
            }

            // Sub types 3 and 4 show a subtitle, so the title block is shifted
            ViewGroup.LayoutParams adParams =ad_layout_grade.getLayoutParams();
            // Margins change only when both parents are RelativeLayouts. For sub types "3" and "4"
            // the block gets an 80dp left margin and the title a 5dp top margin. For all others
            // they get 90dp and 0.
            ViewGroup.LayoutParams titleParams =txt_title.getLayoutParams();
            if(adParams instanceof RelativeLayout.LayoutParams&&titleParams instanceof RelativeLayout.LayoutParams) {
                if (subType.equals("3") || subType.equals("4")) {
                    ((RelativeLayout.LayoutParams) adParams).leftMargin = DensityUtil.dp2px(context, 80.0F);
                    ((RelativeLayout.LayoutParams) titleParams).topMargin = DensityUtil.dp2px(context, 5.0F);
                } else {
                    ((RelativeLayout.LayoutParams) adParams).leftMargin = DensityUtil.dp2px(context, 90.0F);
                    ((RelativeLayout.LayoutParams) titleParams).topMargin = 0;
                }
                // Setting the params back makes the changed margins take effect in the next layout
                // pass.
                ad_layout_grade.setLayoutParams(adParams);
                txt_title.setLayoutParams(titleParams);
            }
        }else if(type.equals(LAYOUT_TYPE_IMAGE)){
            // Type "4": only the processed background image. A tap hands the item's jump URL to
            // SchemeRouter.
            ImageView bannerBg = (ImageView) viewList.get(position).findViewById(R.id.img_banner_bg);
            Glide.with(context).load(dataSource.getData().get(position).getImg()).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)
                    .transform(new BlurTransformation(context),new RoundedCornersTransform(context,4))
                    .into(bannerBg);

            bannerBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeRouter.open(dataSource.getData().get(position).getJump_url(),context);
                }
            });
        }
    }

    /**
     * Inflates the layout that matches the item's type and appends it to viewList, but only while
     * the data and view counts differ.
     */
    void inflateItem(ViewGroup container,int postion){
        // The new view always goes to the end of the list, so it matches postion only when postion
        // equals the current list size. For example, with 2 views, postion 2 lines up but postion
        // 5 does not.
        if(dataSource.getData().size()!=viewList.size()){
            View itemView = null;
            // An item with an unknown type adds nothing, so the counts stay unequal.
            if(dataSource.getData().get(postion).getType().equals(LAYOUT_TYPE_SINGLE_HEAD)){
                itemView = inflater.inflate(R.layout.ad_layout1, container, false);
                viewList.add(itemView);
            }else if(dataSource.getData().get(postion).getType().equals(LAYOUT_TYPE_DOUBLE_HEAD)){//守护轮播或礼物轮播
                itemView  = inflater.inflate(R.layout.ad_layout2, container, false);
                viewList.add(itemView);
            }else if(dataSource.getData().get(postion).getType().equals(LAYOUT_TYPE_GRADE)) {
                itemView = inflater.inflate(R.layout.ad_layout3, container, false);
                viewList.add(itemView);
            }else if(dataSource.getData().get(postion).getType().equals(LAYOUT_TYPE_IMAGE)){
                itemView = inflater.inflate(R.layout.ad_layout4, container, false);
                viewList.add(itemView);
            }
        }
    }

    static class SingleImageHolder{
        ImageView bannerBg;
    }

    static class DoubleHeadHolder{
        ImageView bannerBg;
        CircleImageView headpho_from;
        CircleImageView headpho_to;
        TextView nickname_from;
        TextView nickname_to;
    }

    static class GradeHolder{
        ImageView bannerBg;
        ImageView navIcon;
        ImageView indicatorIcon;
        TextView txt_sub_title;
        TextView txt_desrc;

        CircleImageView headpho;
        TextView nickname;
        TextView txt_title;
    }

    static class GuardGiftHolder{
        ImageView bannerBg;
        CircleImageView headpho_from;
        CircleImageView headpho_to;
        RelativeLayout guard_layout;
        RelativeLayout gift_layout;
        TextView nickname_from;
        TextView nickname_to;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page from the pager but keeps it in viewList, so instantiateItem can attach
        // the same view again later and bind it afresh.
        Log.i(TAG,"destroyItem");
        ((ViewPager) container).removeView((View) object);

    }
    /**
     * With an empty list it falls back to PagerAdapter's default result.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: items are rebuilt on every data change
        return viewList.size()>0?POSITION_NONE: super.getItemPosition(object);
    }

    public boolean isReady(){
        return ready;
    }

    /**
     * Empties the list shared with the caller and then notifies, so getCount drops to 0 and the
     * pager removes all pages.
     */
    public void clearViews(){
        if(viewList!=null)
        viewList.clear();
        notifyDataSetChanged();
    }

    /**
     * Receives the tapped banner item as data, with the flag "fromImage" or "toImage" showing
     * which avatar was tapped.
     */
    public interface BannerClickListener{
        void onClick(Object data,String flag);
    }
}
