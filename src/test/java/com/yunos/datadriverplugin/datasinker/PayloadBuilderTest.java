/*
 * Builds a three-field schema (a MUST string "key", a NOMAL integer "count" and a NON_COLLECT
 * string "hidden") and runs JSON events through PayloadBuilder. It first calls
 * collectFieldsFromJson and checks the per-field results, then calls toRow on a JSON object that
 * breaks the schema.
 */
package com.yunos.datadriverplugin.datasinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.yunos.datadriverplugin.datasinker.model.DataField;
import com.yunos.datadriverplugin.uploader.protocol.RequestSchema;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** The field rules that every stored event goes through. */
@RunWith(RobolectricTestRunner.class)
public class PayloadBuilderTest {
    private static RequestSchema.SchemaField field(String name, RequestSchema.FieldCollectType collect, RequestSchema.FieldDataType type) {
        RequestSchema.SchemaField field = new RequestSchema.SchemaField();
        field.setName(name);
        field.setCollectType(collect);
        field.setDataType(type);
        return field;
    }

    /**
     * Filled by the instance initializer below, so each test instance starts with its own copy of
     * the three fields.
     */
    private final ArrayList<RequestSchema.SchemaField> fields = new ArrayList<>();

    {
        fields.add(field("key", RequestSchema.FieldCollectType.MUST, RequestSchema.FieldDataType.STRING));
        fields.add(field("count", RequestSchema.FieldCollectType.NOMAL, RequestSchema.FieldDataType.INTEGER));
        fields.add(field("hidden", RequestSchema.FieldCollectType.NON_COLLECT, RequestSchema.FieldDataType.STRING));
    }

    @Test
    public void jsonRules() throws Exception {
        JSONObject data = new JSONObject().put("key", "k").put("hidden", "secret");
        LinkedHashMap<String, DataField> collected = PayloadBuilder.collectFieldsFromJson("s", fields, data);
        // "count" is absent from the JSON, so its entry holds null. "hidden" is present but
        // NON_COLLECT, so its entry holds the empty string.
        assertNull(collected.get("count").fieldName);
        assertEquals("", collected.get("hidden").fieldName);
        // JSONObject.put returns the same object, so data now also carries count "x", which is not
        // an integer and comes back as "0".
        assertEquals("0", PayloadBuilder.collectFieldsFromJson("s", fields, data.put("count", "x")).get("count").fieldName);
        // The empty object lacks "key", which the schema marks MUST.
        assertNull("an event that does not fit its schema gives no row", PayloadBuilder.toRow("s", fields, new JSONObject()));
    }
}
