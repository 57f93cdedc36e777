/*
 * Stand-in for the maker's utility library (fenlatro.android.commonutilities.utilities.json.JSONTypeToken),
 * which no registry serves: captures a generic type for JSON conversion. Subclass it anonymously,
 * new JSONTypeToken<ArrayList<X>>() {}, and getType() returns ArrayList<X>.
 */
package fenlatro.android.commonutilities.utilities.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JSONTypeToken<T> {

    private final Type type;

    protected JSONTypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("JSONTypeToken needs a type argument");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
