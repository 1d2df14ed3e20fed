package androidx.databinding;

/**
 * The app's mapper, as the data-binding compiler generates it: DataBindingUtil asks it for every
 * layout, and it hands on to the app's own mapper (and, through that, the library's).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Package-private, so only classes in androidx.databinding can create it.
     */
    DataBinderMapperImpl() {
        addMapper(new com.cyvavex.robyte.DataBinderMapperImpl());
    }
}
