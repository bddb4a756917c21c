/*
 * Holds an order: delivery and payment details bound to JSON keys, plus productList, the in-memory
 * list of ItemData that every cart-logic method reads and edits. Items are matched by getId();
 * addCartItem inserts or updates, the add and minus methods step a quantity by one or by the
 * item's minimum order amount, and entries that fall to zero are removed through delCartItem.
 * prepare() turns productList into a map of three id/quantity lists, chosen by item type, for
 * upload.
 */
package me.zhai.nami.merchant.datamodel;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 订单对象
 */
public class Cart {
    @Expose
    @SerializedName("name")
    String name;
    @Expose
    @SerializedName("address")
    String address;
    @Expose
    @SerializedName("deliverTime")
    String deliverTime;
    @Expose
    @SerializedName("bonusId")
    long bonusId;
    @Expose
    @SerializedName("phone")
    String phone;
    @Expose
    @SerializedName("payMethod")
    String payMethod;
    @Expose
    @SerializedName("items")
    Items items;
    @Expose
    @SerializedName("remark")
    String remark;


    /**
     * Starts as an empty list so the cart methods work before any setProductList call;
     * setProductList swaps in the caller's list itself, so both then share it.
     */
    @Expose
    @SerializedName("productList")
    ArrayList<ItemData> productList = new ArrayList<ItemData>();

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Items getItems() {
        return items;
    }

    public void setItems(Items items) {
        this.items = items;
    }

    public ArrayList<ItemData> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList prosductList) {
        this.productList = prosductList;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    public long getBonusId() {
        return bonusId;
    }

    public void setBonusId(long bonusId) {
        this.bonusId = bonusId;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }


    //==============前台逻辑方法=====================

    public void addCartItem(ItemData itemData) {

        // Matches on id only, so an incoming item with a known id just updates the existing
        // entry's quantity and its other fields are ignored.
        for (ItemData cartItem : productList) {
            if (cartItem.getId() == itemData.getId()) {
                if (itemData.getQuantity() == 0) {
                    // A quantity of 0 removes the existing entry; delCartItem edits productList
                    // through its own iterator, so the return right after keeps this loop from
                    // touching the changed list and throwing ConcurrentModificationException.
                    delCartItem(itemData.getId());

                } else {
                    cartItem.setQuantity(itemData.getQuantity());
                }
                return;
            }
        }

        // An unmatched id is appended as the given object itself, whatever its quantity, so later
        // quantity changes act on the caller's instance.
        productList.add(itemData);

        return;
    }

    public void delCartItem(int cartItemId) {
        // Removing through the iterator lets the loop drop every entry with this id, not just the
        // first, without a ConcurrentModificationException; an unknown id changes nothing.
        Iterator<ItemData> cartItemIterator = productList.iterator();
        while (cartItemIterator.hasNext()) {
            ItemData item = cartItemIterator.next();
            if (item.getId() == cartItemId) {
                cartItemIterator.remove();
            }
        }

    }

    public void clearCart() {
        productList.clear();
    }

    public int getCartItemQuantity(int cartItemId) {

        for (ItemData cartItem : productList) {
            if (cartItem.getId() == cartItemId) {
                return cartItem.getQuantity();
            }
        }

        return 0;
    }

    public int getCartItemTotalSize() {

        int quantityCart = 0;

        for (ItemData cartItem : productList) {
            // Null entries are skipped, and the total counts units: entries with quantities 2 and
            // 3 give 5, not 2.
            if (cartItem != null) {
                quantityCart += cartItem.getQuantity();
            }
        }

        return quantityCart;
    }

    public float getTotalPrice() {

        float sum = 0;

        for (ItemData cartItem : productList) {
            sum += cartItem.getQuantity() * cartItem.getPrice();
        }


        // Rounds to two decimals: a sum of 12.345f becomes 1234.5 after scaling, Math.round gives
        // 1235, and dividing the float by 100 yields 12.35.
        return (float) (Math.round(sum * 100)) / 100;
    }

    public int addItemMin(int cartItemId) {

        for (ItemData cartItem : productList) {
            if (cartItem.getId() == cartItemId) {
                // The cap is the item's stock when that is nonzero and at most 100, otherwise 100:
                // stock 8 caps at 8, while stock 0 or 250 caps at 100.
                int stock = 100;

                if (cartItem.getStock() != 0 && cartItem.getStock() <= 100) {
                    stock = cartItem.getStock();
                }

                int temp = cartItem.getQuantity() + cartItem.getMinOrderAmount();

                // A step that would pass the cap is refused whole, not clipped: quantity 6,
                // minimum 5 and cap 8 give 11, so the quantity stays 6 and 6 is returned.
                if (temp <= stock) {
                    cartItem.setQuantity(temp);
                }

                return cartItem.getQuantity();

            }
        }
        // -1 marks an id not in the cart, distinct from 0, which the minus methods return after
        // removing an entry.
        return -1;
    }

    public int minusItemMin(int cartItemId) {


        for (ItemData cartItem : productList) {
            if (cartItem.getId() == cartItemId) {

                int temp = cartItem.getQuantity() - cartItem.getMinOrderAmount();
                // Quantity 5 with minimum 5 gives 0, so the entry is removed and 0 returned;
                // returning at once avoids continuing this loop over a list delCartItem just
                // changed.
                if (temp <= 0) {
                    delCartItem(cartItemId);
                    return 0;
                }
                cartItem.setQuantity(temp);
                return cartItem.getQuantity();

            }
        }
        return -1;
    }

    public int addItemOne(int cartItemId) {

        for (ItemData cartItem : productList) {
            if (cartItem.getId() == cartItemId) {
                // Unlike addItemMin, stock is used directly with no 100 fallback, so an item whose
                // stock is 0 never rises; at the limit the stock value is returned, which equals
                // the quantity only when the two match.
                if (cartItem.getQuantity() >= cartItem.getStock()) {
                    return cartItem.getStock();
                }
                cartItem.setQuantity(cartItem.getQuantity() + 1);

                return cartItem.getQuantity();

            }
        }
        return -1;
    }
    //准备上传，按商品类型拆分为自营、品牌和批发商三组
    public Map<String, Object> prepare() {

        Map<String, Object> itemMap = new HashMap<>();
        List<HashMap<String, Integer>> selfOwnSupplier = new ArrayList<>();
        List<HashMap<String, Integer>> brand = new ArrayList<>();
        List<HashMap<String, Integer>> wholesaler = new ArrayList<>();

        for (ItemData itemData : productList) {
            // Only types 2, 4 and 5 produce a payload; entries of any other type are left out of
            // the map without notice.
            switch (itemData.getType()) {
                case 2: {
                    HashMap<String, Integer> ProductPayloadSelf = new HashMap<>();
                    ProductPayloadSelf.put("id",itemData.getId());
                    ProductPayloadSelf.put("quantity",itemData.getQuantity());
                    selfOwnSupplier.add(ProductPayloadSelf);
                    Log.i("test Prepare", "There is one into self");
                    break;
                }
                case 4: {
                    HashMap<String, Integer> ProductPayloadWholesaler = new HashMap<>();
                    ProductPayloadWholesaler.put("id",itemData.getId());
                    ProductPayloadWholesaler.put("quantity",itemData.getQuantity());
                    wholesaler.add(ProductPayloadWholesaler);
                    Log.i("test Prepare", "There is one into wholesaler");
                    break;
                }
                case 5: {
                    HashMap<String, Integer> ProductPayloadBrand = new HashMap<>();
                    ProductPayloadBrand.put("id",itemData.getId());
                    ProductPayloadBrand.put("quantity",itemData.getQuantity());
                    brand.add(ProductPayloadBrand);
                    Log.i("test Prepare", "There is one into brand");
                    break;
                }
            }
        }
        // All three keys are always present, holding an empty list when no item of that type
        // exists, and each entry carries just id and quantity.
        itemMap.put("selfOwnSupplier", selfOwnSupplier);
        itemMap.put("brand", brand);
        itemMap.put("wholesaler", wholesaler);
        return itemMap;
    }

    public int minusItemOne(int cartItemId) {

        for (ItemData cartItem : productList) {
            if (cartItem.getId() == cartItemId) {

                int temp = cartItem.getQuantity() - 1;
                // Quantity 1 gives 0 here, so the entry is removed and 0 returned rather than kept
                // at zero.
                if (temp <= 0) {
                    delCartItem(cartItemId);
                    return 0;
                }
                cartItem.setQuantity(temp);

                return cartItem.getQuantity();

            }
        }
        return -1;
    }

    //准备上传
    private class Items {
        /**
         * These lists use the same keys as the map prepare() builds, but hold whole ItemData
         * objects rather than id/quantity pairs.
         */
        @Expose
        @SerializedName("selfOwnSupplier")
        private List<ItemData> selfWonSupplier;
        @Expose
        @SerializedName("wholesaler")
        private List<ItemData> wholesaler;
        @Expose
        @SerializedName("brand")
        private List<ItemData> brand;

        public List<ItemData> getBrand() {
            return brand;
        }

        public void setBrand(List<ItemData> brand) {
            this.brand = brand;
        }

        public List<ItemData> getSelfWonSupplier() {
            return selfWonSupplier;
        }

        public void setSelfWonSupplier(List<ItemData> selfWonSupplier) {
            this.selfWonSupplier = selfWonSupplier;
        }

        public List<ItemData> getWholesaler() {
            return wholesaler;
        }

        public void setWholesaler(List<ItemData> wholesaler) {
            this.wholesaler = wholesaler;
        }
    }

}
