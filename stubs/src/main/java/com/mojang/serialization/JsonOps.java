// Stand-in for DataFixerUpper's JsonOps (outside library; small working replacement).
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    public JsonElement createString(String value) {
        return new JsonPrimitive(value);
    }

    public JsonElement createInt(int value) {
        return new JsonPrimitive(value);
    }

    public JsonElement createDouble(double value) {
        return new JsonPrimitive(value);
    }

    public JsonElement createList(List<JsonElement> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    public JsonElement createMap(Map<String, JsonElement> values) {
        JsonObject object = new JsonObject();
        values.forEach(object::add);
        return object;
    }

    public DataResult<String> getStringValue(JsonElement input) {
        boolean ok = input.isJsonPrimitive() && input.getAsJsonPrimitive().isString();
        return ok ? DataResult.success(input.getAsString()) : error("string", input);
    }

    public DataResult<Number> getNumberValue(JsonElement input) {
        // A JSON boolean is an error here, while DataFixerUpper's JsonOps reads it as the number 1
        // or 0.
        boolean ok = input.isJsonPrimitive() && input.getAsJsonPrimitive().isNumber();
        return ok ? DataResult.success(input.getAsNumber()) : error("number", input);
    }

    public DataResult<List<JsonElement>> getList(JsonElement input) {
        return input.isJsonArray() ? DataResult.success(input.getAsJsonArray().asList()) : error("list", input);
    }

    public DataResult<Map<String, JsonElement>> getMap(JsonElement input) {
        return input.isJsonObject() ? DataResult.success(input.getAsJsonObject().asMap()) : error("map", input);
    }

    private static <R> DataResult<R> error(String kind, JsonElement input) {
        return DataResult.error(() -> "Not a " + kind + ": " + input);
    }
}
