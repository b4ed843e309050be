// Stand-in for DataFixerUpper's DynamicOps (outside library; small working replacement).
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

/**
 * Only nine operations here; DataFixerUpper's DynamicOps declares many more.
 */
public interface DynamicOps<T> {
    T createString(String value);

    T createInt(int value);

    T createDouble(double value);

    T createList(List<T> values);

    T createMap(Map<String, T> values);

    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    DataResult<List<T>> getList(T input);

    DataResult<Map<String, T>> getMap(T input);
}
