// Stand-in for the engine's data input over an inflating stream.
package com.google.android.m4b.maps.render;

import java.io.DataInputStream;
import java.io.InputStream;

class InflatingDataInput extends DataInputStream {
  InflatingDataInput(InputStream in) {
    super(in);
  }
}
