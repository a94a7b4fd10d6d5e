package android.databinding;

/**
 * The mapper DataBindingUtil instantiates; it stands in for the class the data-binding build
 * would generate and registers the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.misaza.editvideo.DataBinderMapperImpl());
    }
}
