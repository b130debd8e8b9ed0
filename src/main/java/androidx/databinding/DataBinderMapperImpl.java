/*
 * Registers the app package's mapper so the merged mapper can find the app's binding layouts.
 */
package androidx.databinding;

/** Normally generated: the mapper DataBindingUtil loads, merging the app's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new kz.ab.exchangerateuniversal.DataBinderMapperImpl());
    }
}
