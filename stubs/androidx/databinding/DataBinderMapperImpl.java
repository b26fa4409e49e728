// Stand-in for the merged mapper the data-binding compiler generates in the app: hands DataBindingUtil the moonlibrary mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.calvemex.moonlibrary.DataBinderMapperImpl());
    }
}
