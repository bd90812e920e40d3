/*
 * Names a field and its data type; the one-argument constructor sets the type to STRING, and the
 * empty one leaves both fields null.
 */
package com.yunos.datadriverplugin.datasinker.model;

import com.yunos.datadriverplugin.uploader.protocol.RequestSchema;

public class DataField {
    public String fieldName;
    public RequestSchema.FieldDataType dataType;

    public DataField() {
    }

    public DataField(String fieldName) {
        this.dataType = RequestSchema.FieldDataType.STRING;
        this.fieldName = fieldName;
    }
}
