// Stands in for the androidx data-binding runtime library (androidx.databinding:databinding-runtime).
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Puts each question to the added mappers and those they depend on, in turn, until one answers. */
public class MergedDataBinderMapper extends DataBinderMapper {
    private final List<DataBinderMapper> mappers = new ArrayList<>();

    /** Adds the mapper and its dependencies, each kind of mapper once. */
    void addMapper(DataBinderMapper mapper) {
        for (DataBinderMapper added : mappers) {
            if (added.getClass() == mapper.getClass()) {
                return;
            }
        }
        mappers.add(mapper);
        mapper.collectDependencies().forEach(this::addMapper);
    }

    /** The first answer that is not null, else null. */
    private <T> T firstAnswer(Function<DataBinderMapper, T> question) {
        for (DataBinderMapper mapper : mappers) {
            T answer = question.apply(mapper);
            if (answer != null) {
                return answer;
            }
        }
        // Unlike the library, there is no retry after loading feature-module mappers by name.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        return firstAnswer(mapper -> mapper.getDataBinder(bindingComponent, view, layoutId));
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        return firstAnswer(mapper -> mapper.getDataBinder(bindingComponent, views, layoutId));
    }

    @Override
    public int getLayoutId(String tag) {
        // A mapper answers 0 for a tag it does not know.
        Integer layoutId = firstAnswer(mapper -> {
            int id = mapper.getLayoutId(tag);
            return id == 0 ? null : id;
        });
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int id) {
        return firstAnswer(mapper -> mapper.convertBrIdToString(id));
    }
}
