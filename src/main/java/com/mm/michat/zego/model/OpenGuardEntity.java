/*
 * Holds the guard-product answer as nested beans: OpenGuardEntity wraps a DataBean whose list
 * holds one ProductGuardInfoBean per product, and each product carries its PricesBean options and
 * ItemsBean privileges. The product, price and privilege beans are Parcelable, so a product can be
 * passed between components with both of its lists. Each Parcel constructor must read fields in
 * exactly the order its writeToParcel writes them, because a Parcel stores values by position
 * only. The two outer classes are not Parcelable and expose only getters.
 */
package com.mm.michat.zego.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The guard products an anchor can be given (白银守护, 黄金守护 ...), each with its price options and
 * privileges, as the server answers the guard-product request.
 */
public class OpenGuardEntity {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ProductGuardInfoBean> product_guard_info;

        public List<ProductGuardInfoBean> getProduct_guard_info() { return product_guard_info; }

        public static class ProductGuardInfoBean implements Parcelable {
            private String productid;
            private String name;
            /**
             * Both lists start empty, so getPrices and getItems return a list even when the source
             * data left them out. The Parcel constructor replaces them with whatever was written,
             * which reads back as null if a null list was written.
             */
            private List<PricesBean> prices = new ArrayList<>();
            private List<ItemsBean> items = new ArrayList<>();

            public String getProductid() { return productid; }
            public String getName() { return name; }
            public List<PricesBean> getPrices() { return prices; }
            public List<ItemsBean> getItems() { return items; }

            /**
             * Called only by CREATOR. It reads the two strings first and then the two lists,
             * mirroring writeToParcel.
             */
            protected ProductGuardInfoBean(Parcel in) {
                productid = in.readString();
                name = in.readString();
                // createTypedArrayList reads the element count that writeTypedList stored and then
                // rebuilds each element through PricesBean.CREATOR in its original order.
                prices = in.createTypedArrayList(PricesBean.CREATOR);
                items = in.createTypedArrayList(ItemsBean.CREATOR);
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(productid);
                dest.writeString(name);
                // writeTypedList writes the count and then each element's own writeToParcel
                // output. The lists follow the two strings, matching the read order above.
                dest.writeTypedList(prices);
                dest.writeTypedList(items);
            }

            /**
             * Returns 0 because none of these beans carries file descriptors.
             */
            @Override
            public int describeContents() { return 0; }

            /**
             * Parcel finds the rebuilding factory through a public static final field that must be
             * named CREATOR. newArray serves typed-array reads.
             */
            public static final Creator<ProductGuardInfoBean> CREATOR = new Creator<ProductGuardInfoBean>() {
                @Override
                public ProductGuardInfoBean createFromParcel(Parcel in) { return new ProductGuardInfoBean(in); }

                @Override
                public ProductGuardInfoBean[] newArray(int size) { return new ProductGuardInfoBean[size]; }
            };

            /** One price option: validity in days, money shown, and the buy button's text. */
            public static class PricesBean implements Parcelable {
                /**
                 * All four values stay strings exactly as received; validity and money are not
                 * parsed or checked here.
                 */
                private String priceid;
                private String validity;
                private String money;
                private String button;

                public String getPriceid() { return priceid; }
                public String getValidity() { return validity; }
                public String getMoney() { return money; }
                public String getButton() { return button; }

                /**
                 * The read order is priceid, validity, money, button, which must match
                 * writeToParcel below.
                 */
                protected PricesBean(Parcel in) {
                    priceid = in.readString();
                    validity = in.readString();
                    money = in.readString();
                    button = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(priceid);
                    dest.writeString(validity);
                    dest.writeString(money);
                    dest.writeString(button);
                }

                @Override
                public int describeContents() { return 0; }

                public static final Creator<PricesBean> CREATOR = new Creator<PricesBean>() {
                    @Override
                    public PricesBean createFromParcel(Parcel in) { return new PricesBean(in); }

                    @Override
                    public PricesBean[] newArray(int size) { return new PricesBean[size]; }
                };
            }

            /** One privilege of the product. */
            public static class ItemsBean implements Parcelable {
                private String logo_url;
                private String item_name;
                private String remark;

                public String getLogo_url() { return logo_url; }
                public String getItem_name() { return item_name; }
                public String getRemark() { return remark; }

                /**
                 * The read order is logo_url, item_name, remark, the same as in writeToParcel.
                 */
                protected ItemsBean(Parcel in) {
                    logo_url = in.readString();
                    item_name = in.readString();
                    remark = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(logo_url);
                    dest.writeString(item_name);
                    dest.writeString(remark);
                }

                @Override
                public int describeContents() { return 0; }

                public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
                    @Override
                    public ItemsBean createFromParcel(Parcel in) { return new ItemsBean(in); }

                    @Override
                    public ItemsBean[] newArray(int size) { return new ItemsBean[size]; }
                };
            }
        }
    }
}
