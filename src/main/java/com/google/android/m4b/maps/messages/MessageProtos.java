/*
 * Builds a tree of message schemas centred on summaryProto. Its tags 2 to 23 each nest one small
 * leaf schema, such as addressProto or regionProto, and detailProto wraps summaryProto at tag 1.
 * Only headerProto, summaryProto and detailProto are public, and ProtoSchemas and PairedProtos
 * nest them. Every schema object comes from a field initializer. These run before the static block
 * because they appear earlier in the class, so no schema passed to addField is null.
 */
package com.google.android.m4b.maps.messages;

import com.google.android.m4b.maps.proto.ProtoSchema;

public final class MessageProtos {
    private static ProtoSchema addressProto = new ProtoSchema();
    private static ProtoSchema phoneProto = new ProtoSchema();
    private static ProtoSchema emailProto = new ProtoSchema();
    private static ProtoSchema pageProto = new ProtoSchema();
    private static ProtoSchema linkProto = new ProtoSchema();
    private static ProtoSchema iconProto = new ProtoSchema();
    private static ProtoSchema titleProto = new ProtoSchema();
    private static ProtoSchema snippetProto = new ProtoSchema();
    private static ProtoSchema ratingProto = new ProtoSchema();
    /**
     * Public because two schemas nest it with type code 283: hoursProto here at tag 1, and
     * ProtoSchemas.rotationSchema.
     */
    public static final ProtoSchema headerProto = new ProtoSchema();
    private static ProtoSchema hoursProto = new ProtoSchema();
    private static ProtoSchema priceProto = new ProtoSchema();
    private static ProtoSchema photoProto = new ProtoSchema();
    /**
     * No addField call targets this schema, yet summaryProto nests it at tag 12.
     */
    private static ProtoSchema reviewProto = new ProtoSchema();
    private static ProtoSchema categoryProto = new ProtoSchema();
    private static ProtoSchema tagProto = new ProtoSchema();
    private static ProtoSchema distanceProto = new ProtoSchema();
    private static ProtoSchema openProto = new ProtoSchema();
    private static ProtoSchema closedProto = new ProtoSchema();
    private static ProtoSchema cityProto = new ProtoSchema();
    private static ProtoSchema countryProto = new ProtoSchema();
    private static ProtoSchema postalProto = new ProtoSchema();
    private static ProtoSchema regionProto = new ProtoSchema();
    public static final ProtoSchema summaryProto = new ProtoSchema();
    public static final ProtoSchema detailProto = new ProtoSchema();
    private static ProtoSchema extraProto = new ProtoSchema();
    private static ProtoSchema lastProto = new ProtoSchema();

    static {
        // Each entry: field type code, tag number, default value or nested schema.
        addressProto.addField(275, 1, null);
        phoneProto.addField(275, 1, null);
        emailProto.addField(292, 1, null);
        pageProto.addField(292, 1, null);
        linkProto.addField(292, 1, null).addField(531, 2, null);
        iconProto.addField(292, 1, null);
        // Uses tag 8, not 1, unlike every other single-field leaf schema in this class.
        titleProto.addField(275, 8, null);
        snippetProto.addField(275, 1, null);
        ratingProto.addField(275, 1, null).addField(275, 2, null).addField(531, 3, null);
        headerProto.addField(542, 1, null).addField(531, 2, null).addField(547, 3, null).addField(533, 4, null);
        hoursProto.addField(283, 1, headerProto);
        priceProto.addField(547, 1, null);
        photoProto.addField(277, 1, null).addField(291, 2, null);
        categoryProto.addField(292, 1, null);
        tagProto.addField(292, 1, null).addField(548, 2, null);
        distanceProto.addField(292, 1, null).addField(292, 2, null);
        openProto.addField(292, 1, null);
        closedProto.addField(531, 1, null).addField(531, 2, null).addField(531, 3, null);
        cityProto.addField(531, 1, null).addField(533, 2, null);
        countryProto.addField(548, 1, null).addField(533, 2, null);
        postalProto.addField(548, 1, null).addField(533, 2, null);
        // Tags are registered in the order 1, 2, 4, 3; all four are distinct.
        regionProto.addField(548, 1, null).addField(548, 2, null).addField(548, 4, null).addField(533, 3, null);
        // Tag 1 passes no nested schema, and tags 2 to 23 each nest a different leaf schema. The
        // mapping does not follow declaration order; for example, tag 17 is priceProto, tag 22
        // postalProto and tag 23 snippetProto, so look each tag up here rather than inferring it.
        summaryProto.addField(542, 1, null).addField(539, 2, addressProto).addField(539, 3, phoneProto).addField(539, 4, emailProto).addField(539, 5, pageProto).addField(539, 6, linkProto).addField(539, 7, iconProto).addField(539, 8, titleProto).addField(539, 9, ratingProto).addField(539, 10, hoursProto).addField(539, 11, photoProto).addField(539, 12, reviewProto).addField(539, 13, categoryProto).addField(539, 14, tagProto).addField(539, 15, distanceProto).addField(539, 16, openProto).addField(539, 17, priceProto).addField(539, 18, closedProto).addField(539, 19, cityProto).addField(539, 20, countryProto).addField(539, 21, regionProto).addField(539, 22, postalProto).addField(539, 23, snippetProto);
        // A single entry, tag 1, holding summaryProto; PairedProtos nests detailProto at tag 2 of
        // both its schemas.
        detailProto.addField(539, 1, summaryProto);
        // extraProto nests lastProto at tag 1, and lastProto nests summaryProto on the next line,
        // so summaryProto sits two levels below extraProto; both links use type code 1051.
        extraProto.addField(1051, 1, lastProto);
        lastProto.addField(1051, 1, summaryProto);
    }
}
