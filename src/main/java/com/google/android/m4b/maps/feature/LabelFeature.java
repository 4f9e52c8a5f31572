/*
 * Holds one decoded map label: its anchor sections, two text blocks, symbols, optional strings
 * chosen by flags, a visibility filter and a list of indices. The static read method consumes a
 * sequential stream field by field and passes everything to the constructor, so the stream layout
 * is set by that method alone. After construction only the scale pair can change, through its
 * setters. getSerializedSize adds the sizes of the held parts to a fixed base.
 */
package com.google.android.m4b.maps.feature;

import com.google.android.m4b.maps.feature.Symbols.Symbol;
import com.google.android.m4b.maps.layer.LayerFilter;
import com.google.android.m4b.maps.util.StringUtil;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Label feature
 */
public final class LabelFeature implements FeatureDescriptor {
    private final Layer transform;
    private final String title;
    private final String extra;
    /**
     * Raw flag bits from the stream; read uses them to pick which optional fields to consume, and
     * hasLabelFlag tests flag 16.
     */
    private final int flags;
    /**
     * Stream kind byte; getLevel returns it, while getKind always returns 7.
     */
    private final int kind;
    private final int rank;
    private final int priority;
    private final Symbol[] symbols;
    private final PointRecord[] sections;
    private final TextBlock primaryText;
    private final TextBlock secondaryText;
    private final String text;
    private final String extraText;
    /**
     * Holds the Style passed as the label parameter, not the int sizing parameter.
     */
    private final Style sizing;
    /**
     * Both scales stay at -1 until setScaleX or setScaleY stores a value.
     */
    private float scaleX = -1.0f;
    private float scaleY = -1.0f;
    /**
     * Visibility filter read from the stream, or null when neither flag 1 nor flag 2 is set.
     */
    private final LayerFilter image;
    private final int[] indices;

    public LabelFeature(
            int id,
            Layer transform,
            MapPoint2 p0,
            LayerFilter image,
            PointRecord[] sections,
            TextBlock primaryText,
            TextBlock secondaryText,
            Symbol[] symbols,
            String text,
            Style label,
            int sizing,
            String extra,
            int kind,
            int rank,
            int scale,
            int flags,
            String extra_text,
            String title,
            Symbol icon,
            int[] indices) {
        this.image = image;
        this.sections = sections;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.symbols = symbols;
        this.text = text;
        this.sizing = label;
        this.extra = extra;
        this.kind = kind;
        this.rank = rank;
        // priority arrives from read as a signed byte, so a stored 0xFF reads as -1 and becomes 30
        // here; any other value, including 0, is kept.
        this.priority = scale == -1 ? 30 : scale;
        this.flags = flags;
        this.extraText = extra_text;
        this.title = title;
        this.indices = indices;
        this.transform = transform;
    }

    /**
     * Reads in fixed order: section count and sections, label, two text blocks, symbol count and
     * symbols, the kind, rank and priority bytes, an int of flags, the optional parts those flags
     * select, then the index list. Each optional read must match its flag test, since a skipped or
     * extra read shifts every later field. Throws IOException for an empty section list or a
     * negative count.
     */
    public static LabelFeature read(DataInput is, Context2 context, Clock clock)
            throws IOException {
        int i;
        int n = readCount(is);
        if (n == 0) {
            throw new IOException("Label feature has no sections");
        }
        List<PointRecord> sectionList = new ArrayList<PointRecord>();
        Layer proj = context.getTransform();
        context.getVersion();
        for (i = 0; i < n; i++) {
            sectionList.add(PointRecord.read(is, proj));
        }
        PointRecord[] sections = sectionList.toArray(new PointRecord[sectionList.size()]);
        MapPoint2 p0 = sections[0].getPoint();
        Label label = Label.read(is, context);
        // Both blocks are read with the same label, which also supplies the style, size and extra
        // passed to the constructor.
        TextBlock block = TextBlock.read(is, context, label);
        TextBlock block2 = TextBlock.read(is, context, label);
        n = readCount(is);
        List<Symbol> symbolList = new ArrayList<Symbol>();
        for (i = 0; i < n; i++) {
            symbolList.add(Symbol.read(is));
        }
        Symbol[] symbols = symbolList.toArray(new Symbol[symbolList.size()]);
        final byte kind = is.readByte();
        final byte rank = is.readByte();
        final byte priority = is.readByte();
        final int flags = is.readInt();
        LayerFilter layer = null;
        // Flag 1 takes precedence: when flags 1 and 2 are both set, only the show-only filter is
        // read.
        final boolean hasShowOnlyOn = BitUtil.isSet(1, flags);
        if (hasShowOnlyOn) {
            layer = LayerFilter.readShowOnly(is);
        } else {
            final boolean hasHideOn = BitUtil.isSet(2, flags);
            if (hasHideOn) {
                layer = LayerFilter.readHideOn(is);
            }
        }
        final boolean hasText = BitUtil.isSet(32, flags);
        // Interning makes equal label texts share one String instance.
        final String text = hasText ? StringUtil.normalize(is.readUTF()).intern() : null;
        final boolean hasExtraText = BitUtil.isSet(64, flags);
        final String extraText = hasExtraText ? is.readUTF() : null;
        final boolean hasTitle = BitUtil.isSet(128, flags);
        // Without flag 128 the title is joined from the two blocks; for example, texts "Main St"
        // and "North" give "Main St\nNorth", and an empty first text gives just "North".
        String title = hasTitle ? is.readUTF() : getTextFromBlocks(block, block2);
        // The overlay symbol is read only for version 11 with flag 512; otherwise nothing is
        // consumed and EMPTY is used.
        final Symbol overlayImage = (context.getVersion() == 11 ? (BitUtil.isSet(512, flags) ? Symbol.read(is)
                : Symbol.EMPTY) : Symbol.EMPTY);

        n = readCount(is);
        List<Integer> indexList = new ArrayList<Integer>();
        for (i = 0; i < n; i++) {
            indexList.add(ReadUtil.readVarInt(is));
        }
        int[] indices = new int[indexList.size()];
        for (i = 0; i < indices.length; i++) {
            indices[i] = indexList.get(i);
        }

        return new LabelFeature(clock.nextId(), proj, p0, layer, sections, block, block2,
                symbols, text, label.getStyle(), label.getSize(), label.getExtra(), kind, rank, priority, flags,
                extraText, title, overlayImage, indices);
    }

    /**
     * Zero is allowed here, and read itself rejects zero only for the section count; a negative
     * var-int aborts the read.
     */
    private static int readCount(DataInput is) throws IOException {
        int n = ReadUtil.readVarInt(is);
        if (n < 0) {
            throw new IOException("Invalid element count: " + n);
        }
        return n;
    }

    // Joins the texts of both blocks, separated by a line break when both are non-empty.
    private static String getTextFromBlocks(TextBlock first, TextBlock second) {
        String firstText = first.getText();
        String secondText = second.getText();
        return (firstText.length() > 0 && secondText.length() > 0 ? firstText + "\n" : firstText) + secondText;
    }

    public final Layer getTransform() {
        return transform;
    }

    @Override
    public final int getKind() {
        return 7;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public final LayerFilter getLayer() {
        return image;
    }

    @Override
    public final Style getStyle() {
        return sizing;
    }

    @Override
    public final int getLevel() {
        return kind;
    }

    public final int getRank() {
        return rank;
    }

    public final int getPriority() {
        return priority;
    }

    public final float getScaleX() {
        return scaleX;
    }

    public final float getScaleY() {
        return scaleY;
    }

    public final void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public final void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    @Override
    public final int[] getIndices() {
        return indices;
    }

    public final PointRecord[] getSections() {
        return sections;
    }

    public final TextBlock getPrimaryText() {
        return primaryText;
    }

    public final TextBlock getSecondaryText() {
        return secondaryText;
    }

    public final Symbol[] getSymbols() {
        return symbols;
    }

    public final boolean hasLabelFlag() {
        return BitUtil.isSet(16, flags);
    }

    @Override
    public final int getSerializedSize() {
        // Starts from a fixed base of 120. title and text are checked for null before sizing,
        // while the other parts go straight to BitUtil.sizeOf. Symbol.getSerializedSize takes no
        // argument, so every symbol adds the same amount.
        int i, n = 120;
        if (title != null) {
            n += BitUtil.sizeOf(title);
        }
        if (text != null) {
            n += BitUtil.sizeOf(text);
        }
        if (sections != null) {
            for (PointRecord section : sections) {
                n += section.getSerializedSize();
            }
        }
        if (symbols != null) {
            for (i = 0; i < symbols.length; i++) {
                n += Symbol.getSerializedSize();
            }
        }
        return n + BitUtil.sizeOf(primaryText) + BitUtil.sizeOf(secondaryText)
                + BitUtil.sizeOf(image) + BitUtil.sizeOf(sizing) + BitUtil.sizeOf(extra)
                + BitUtil.sizeOf(extraText);
    }

}
