/*
 * Turns an inflated data-binding layout into the matching binding object, and answers the reverse
 * lookups the data binding library needs. There are two translation tables. One maps each layout
 * resource id to a small local number from 1 to 19, which drives the switch in getDataBinder; the
 * other maps a root tag string such as "layout/fragment_home_0" back to the resource id for
 * getLayoutId. A binding is built only when the layout id is known and the view's tag is the one
 * string expected for that layout. Any dependency mappers come from collectDependencies.
 */
package kz.ab.exchangerateuniversal;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kz.ab.exchangerateuniversal.databinding.FragmentAllcurrenciesItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentCryptoItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentExchangersItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentFavoriteGroupItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentFavoriteItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentFavoritesFilterHeaderBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentHomeBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentHomeCryptoItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentHomeFavoritesBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentHomeIbItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentHomeRateGroupItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentHomeRateItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentHomeResourceItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentHomeStockItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentResourcesBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentResourcesItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentSettingsGroupItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentStockItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.ItemMainExchangerBindingImpl;

/**
 * Each layout is known here in three places that must agree: a LAYOUT_ constant, an
 * INTERNAL_LAYOUT_ID_LOOKUP entry and an InnerLayoutIdLookup tag entry, plus one switch case.
 * Adding a layout without all four leaves it unresolved or rejected.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local numbers run without gaps from 1 to 19 and none is 0, because SparseIntArray.get
   * returns 0 for a missing key and getDataBinder reads 0 as "not a layout of this module".
   */
  private static final int LAYOUT_FRAGMENTALLCURRENCIESITEM = 1;

  private static final int LAYOUT_FRAGMENTCRYPTOITEM = 2;

  private static final int LAYOUT_FRAGMENTEXCHANGERSITEM = 3;

  private static final int LAYOUT_FRAGMENTFAVORITEGROUPITEM = 4;

  private static final int LAYOUT_FRAGMENTFAVORITEITEM = 5;

  private static final int LAYOUT_FRAGMENTFAVORITESFILTERHEADER = 6;

  private static final int LAYOUT_FRAGMENTHOME = 7;

  private static final int LAYOUT_FRAGMENTHOMECRYPTOITEM = 8;

  private static final int LAYOUT_FRAGMENTHOMEFAVORITES = 9;

  private static final int LAYOUT_FRAGMENTHOMEIBITEM = 10;

  private static final int LAYOUT_FRAGMENTHOMERATEGROUPITEM = 11;

  private static final int LAYOUT_FRAGMENTHOMERATEITEM = 12;

  private static final int LAYOUT_FRAGMENTHOMERESOURCEITEM = 13;

  private static final int LAYOUT_FRAGMENTHOMESTOCKITEM = 14;

  private static final int LAYOUT_FRAGMENTRESOURCES = 15;

  private static final int LAYOUT_FRAGMENTRESOURCESITEM = 16;

  private static final int LAYOUT_FRAGMENTSETTINGSGROUPITEM = 17;

  private static final int LAYOUT_FRAGMENTSTOCKITEM = 18;

  private static final int LAYOUT_ITEMMAINEXCHANGER = 19;

  /**
   * The initial capacity of 19 matches the number of put calls in the static block below, one per
   * LAYOUT_ constant.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Keys are R.layout resource ids and values are the local numbers above, so the switch can use
    // small compile-time constants instead of resource ids.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_allcurrencies_item, LAYOUT_FRAGMENTALLCURRENCIESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_crypto_item, LAYOUT_FRAGMENTCRYPTOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_exchangers_item, LAYOUT_FRAGMENTEXCHANGERSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_favorite_group_item, LAYOUT_FRAGMENTFAVORITEGROUPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_favorite_item, LAYOUT_FRAGMENTFAVORITEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_favorites_filter_header, LAYOUT_FRAGMENTFAVORITESFILTERHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_crypto_item, LAYOUT_FRAGMENTHOMECRYPTOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_favorites, LAYOUT_FRAGMENTHOMEFAVORITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_ib_item, LAYOUT_FRAGMENTHOMEIBITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_rate_group_item, LAYOUT_FRAGMENTHOMERATEGROUPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_rate_item, LAYOUT_FRAGMENTHOMERATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_resource_item, LAYOUT_FRAGMENTHOMERESOURCEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_stock_item, LAYOUT_FRAGMENTHOMESTOCKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_resources, LAYOUT_FRAGMENTRESOURCES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_resources_item, LAYOUT_FRAGMENTRESOURCESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_group_item, LAYOUT_FRAGMENTSETTINGSGROUPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_stock_item, LAYOUT_FRAGMENTSTOCKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_main_exchanger, LAYOUT_ITEMMAINEXCHANGER);
  }

  /**
   * Resolves the binding for a single root view, or returns null when layoutId is not in the
   * table. For a known layout it requires a non-null tag equal to the expected string and throws
   * otherwise.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that was never put gives 0. For example, an id from another module yields 0,
    // skips the whole block and reaches return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong here, so unknown layouts never hit
      // the null-tag exception.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag cannot be matched to a variant, so this fails
      // hard rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every local number from 1 to 19 has a case, and each case either returns or throws, so the
      // switch never falls through to the final return for a known id.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTALLCURRENCIESITEM: {
          // The literal is on the left of equals, which keeps the check well defined for any tag
          // object. A tag that is not a String, or a String with a different suffix, fails and
          // reaches the throw below.
          if ("layout/fragment_allcurrencies_item_0".equals(tag)) {
            return new FragmentAllcurrenciesItemBindingImpl(component, view);
          }
          // The message includes the received tag, so a mismatched inflation shows which tag the
          // view actually carried.
          throw new IllegalArgumentException("The tag for fragment_allcurrencies_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCRYPTOITEM: {
          if ("layout/fragment_crypto_item_0".equals(tag)) {
            return new FragmentCryptoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_crypto_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXCHANGERSITEM: {
          if ("layout/fragment_exchangers_item_0".equals(tag)) {
            return new FragmentExchangersItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_exchangers_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFAVORITEGROUPITEM: {
          if ("layout/fragment_favorite_group_item_0".equals(tag)) {
            return new FragmentFavoriteGroupItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_favorite_group_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFAVORITEITEM: {
          if ("layout/fragment_favorite_item_0".equals(tag)) {
            return new FragmentFavoriteItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_favorite_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFAVORITESFILTERHEADER: {
          if ("layout/fragment_favorites_filter_header_0".equals(tag)) {
            return new FragmentFavoritesFilterHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_favorites_filter_header is invalid. Received: " + tag);
        }
        // This is the one case in the table whose tag has no "_item" or "_header" part,
        // "layout/fragment_home_0". It is matched the same way as the others.
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMECRYPTOITEM: {
          if ("layout/fragment_home_crypto_item_0".equals(tag)) {
            return new FragmentHomeCryptoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_crypto_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEFAVORITES: {
          if ("layout/fragment_home_favorites_0".equals(tag)) {
            return new FragmentHomeFavoritesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_favorites is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEIBITEM: {
          if ("layout/fragment_home_ib_item_0".equals(tag)) {
            return new FragmentHomeIbItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_ib_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMERATEGROUPITEM: {
          if ("layout/fragment_home_rate_group_item_0".equals(tag)) {
            return new FragmentHomeRateGroupItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_rate_group_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMERATEITEM: {
          if ("layout/fragment_home_rate_item_0".equals(tag)) {
            return new FragmentHomeRateItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_rate_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMERESOURCEITEM: {
          if ("layout/fragment_home_resource_item_0".equals(tag)) {
            return new FragmentHomeResourceItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_resource_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMESTOCKITEM: {
          if ("layout/fragment_home_stock_item_0".equals(tag)) {
            return new FragmentHomeStockItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_stock_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESOURCES: {
          if ("layout/fragment_resources_0".equals(tag)) {
            return new FragmentResourcesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_resources is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESOURCESITEM: {
          if ("layout/fragment_resources_item_0".equals(tag)) {
            return new FragmentResourcesItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_resources_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGSGROUPITEM: {
          if ("layout/fragment_settings_group_item_0".equals(tag)) {
            return new FragmentSettingsGroupItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings_group_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTOCKITEM: {
          if ("layout/fragment_stock_item_0".equals(tag)) {
            return new FragmentStockItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stock_item is invalid. Received: " + tag);
        }
        // This is the last case. Its tag follows the item_ prefix rather than fragment_, so it is
        // checked against "layout/item_main_exchanger_0".
        case  LAYOUT_ITEMMAINEXCHANGER: {
          if ("layout/item_main_exchanger_0".equals(tag)) {
            return new ItemMainExchangerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_main_exchanger is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the local number was 0, that is, when the layout is not one of the 19
    // registered here.
    return null;
  }

  /**
   * Multi-root overload. It returns null for a null or empty array and otherwise looks only at the
   * first view's tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This is checked first, so views[0] below is never read from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same resource-id-to-local-number table as the single-view overload, with 0 again
    // meaning unknown.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is required to be present. For a known layout with an untagged
      // first view this throws; in every other path the method returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No switch follows the tag check, so every one of the 19 registered layouts also ends here
    // with null.
    return null;
  }

  /**
   * Reverse lookup from a root tag string to the layout resource id. For example
   * "layout/fragment_home_0" gives R.layout.fragment_home.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag short-circuits to 0, the same "not found" value used for unknown strings, before
    // the HashMap is touched.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown tag, and the next line turns that into 0 instead of
    // unboxing null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding variable number to its name through InnerBrLookup. For example 1 gives "rate",
   * and an unknown number such as 5 gives null, because SparseArray.get returns null for absent
   * keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The value is passed through unchanged, so callers must handle the null case themselves.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers the library should also consult. Here that is one instance, the base
   * adapters mapper from androidx.databinding.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single add below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance is created on every call, so repeated calls return distinct lists and mapper
    // objects.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds only name strings, in a separate nested class whose static block runs only on first use
   * of sKeys.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 2 matches the two entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Key 0 is named "_all" and key 1 "rate". These are the only two numbers convertBrIdToString
      // can turn into a non-null name.
      sKeys.put(0, "_all");
      sKeys.put(1, "rate");
    }
  }

  /**
   * Kept as a separate nested class, so this table is filled only when getLayoutId first reads
   * sKeys.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Sized for 19 entries, one per tag string, mirroring INTERNAL_LAYOUT_ID_LOOKUP in the
     * opposite direction.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      // Each key is the same literal that the matching switch case compares against, "layout/"
      // plus the layout name plus "_0". Changing one side without the other breaks either binding
      // creation or getLayoutId for that layout.
      sKeys.put("layout/fragment_allcurrencies_item_0", R.layout.fragment_allcurrencies_item);
      sKeys.put("layout/fragment_crypto_item_0", R.layout.fragment_crypto_item);
      sKeys.put("layout/fragment_exchangers_item_0", R.layout.fragment_exchangers_item);
      sKeys.put("layout/fragment_favorite_group_item_0", R.layout.fragment_favorite_group_item);
      sKeys.put("layout/fragment_favorite_item_0", R.layout.fragment_favorite_item);
      sKeys.put("layout/fragment_favorites_filter_header_0", R.layout.fragment_favorites_filter_header);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_home_crypto_item_0", R.layout.fragment_home_crypto_item);
      sKeys.put("layout/fragment_home_favorites_0", R.layout.fragment_home_favorites);
      sKeys.put("layout/fragment_home_ib_item_0", R.layout.fragment_home_ib_item);
      sKeys.put("layout/fragment_home_rate_group_item_0", R.layout.fragment_home_rate_group_item);
      sKeys.put("layout/fragment_home_rate_item_0", R.layout.fragment_home_rate_item);
      sKeys.put("layout/fragment_home_resource_item_0", R.layout.fragment_home_resource_item);
      sKeys.put("layout/fragment_home_stock_item_0", R.layout.fragment_home_stock_item);
      sKeys.put("layout/fragment_resources_0", R.layout.fragment_resources);
      sKeys.put("layout/fragment_resources_item_0", R.layout.fragment_resources_item);
      sKeys.put("layout/fragment_settings_group_item_0", R.layout.fragment_settings_group_item);
      sKeys.put("layout/fragment_stock_item_0", R.layout.fragment_stock_item);
      sKeys.put("layout/item_main_exchanger_0", R.layout.item_main_exchanger);
    }
  }
}
