/*
 * Builds, in one static initializer, a fixed tree of b objects. Each one gets its entries through
 * chained a(int, int, Object) calls, whose middle argument is a field number. The last argument is
 * a value built by f.a(long), one of a.a or a.b, a string, or null, or, in every call whose first
 * argument is 539 or 1051, a nested object. Both a_4 and c nest d at field 1, and d fans out to
 * most of the other objects, so nesting runs up to five levels deep. Nothing in this class reads
 * the entries back; it only holds them as static state.
 */
package com.google.android.m4b.maps.cg;

import com.google.android.m4b.maps.ac.f;
import com.google.android.m4b.maps.schemas.e;
import com.google.android.m4b.maps.y.a;
import com.google.android.m4b.maps.y.b;

public final class g {
  public static final b a_4 = new b();

  public static final b b = new b();
  public static final b c = new b();
  public static final b d = new b();
  public static final b e_3 = new b();
  public static final b f_2 = new b();
  public static final b g = new b();
  public static final b h = new b();
  public static final b i = new b();
  public static final b j = new b();
  public static final b k = new b();
  /**
   * Private objects are used only as nested entries of other objects in this class; o, for
   * example, sits inside d at field 6.
   */
  private static b o = new b();
  private static b p = new b();

  private static b q = new b();
  private static b r = new b();
  private static b s = new b();
  private static b t = new b();
  public static final b l = new b();
  private static b u_2 = new b();
  public static final b m = new b();
  public static final b n = new b();
  private static b v = new b();
  private static b w = new b();
  private static b x = new b();
  private static b y = new b();
  private static b z = new b();
  private static b A = new b();
  private static b B = new b();
  private static b C = new b();
  private static b D = new b();
  private static b E = new b();
  private static b F = new b();
  private static b G = new b();
  private static b H = new b();
  private static b I = new b();
  private static b J = new b();
  private static b K = new b();
  private static b L = new b();
  private static b M = new b();
  private static b N = new b();
  private static b O = new b();
  private static b P = new b();
  private static b Q = new b();
  private static b R = new b();
  private static b S = new b();
  private static b T = new b();
  private static b U = new b();
  private static b V = new b();
  private static b W = new b();

  static {
    // The field initializers above create every object before this block runs, so a_4 can take d
    // and b as entries before their own entries are added further down.
    a_4.a(1051, 1, d).a(539, 2, b);

    // b gives fields 1 to 3 a null last argument and nests e.a at field 4.
    b.a(536, 1, null).a(536, 2, null).a(536, 3, null)
        .a(539, 4, e.a);

    // c repeats a_4's first entry, field 1 pointing at d, but has no field 2.
    c.a(1051, 1, d);

    // Past its first two entries, d nests one object per field from 3 to 40, all of them from this
    // class except field 39, which takes e.b. No call adds field 12. Field 29 takes L and field 30
    // takes K, against their order of declaration.
    d.a(286, 1, null).a(534, 2, null)
        .a(539, 3, i).a(539, 4, e_3)
        .a(539, 5, k).a(539, 6, o)
        .a(539, 7, q).a(539, 8, l)
        .a(539, 9, u_2).a(539, 10, m)
        .a(539, 11, n)
        .a(539, 13, f_2).a(539, 14, g)
        .a(539, 15, h).a(539, 16, v)
        .a(539, 17, w).a(539, 18, y)
        .a(539, 19, z).a(539, 20, A)
        .a(539, 21, B).a(539, 22, C)
        .a(539, 23, D).a(539, 24, E)
        .a(539, 25, F).a(539, 26, G)
        .a(539, 27, H).a(539, 28, I)
        .a(539, 29, L).a(539, 30, K)
        .a(539, 31, M).a(539, 32, O)
        .a(539, 33, P).a(539, 34, Q)
        .a(539, 35, R).a(539, 36, S)
        .a(539, 37, T).a(539, 38, U)
        .a(539, 39, e.b).a(539, 40, W);

    // e_3 gives each field from 1 to 39 except 31 one of a.a or a.b. The calls do not follow field
    // order: 25 follows 9, and 23 follows 18.
    e_3.a(536, 1, a.b)
        .a(536, 2, a.b).a(536, 3, a.b).a(536, 4, a.b)
        .a(536, 5, a.b).a(536, 6, a.b).a(536, 7, a.b)
        .a(536, 8, a.b).a(536, 9, a.b).a(536, 25, a.b).a(536, 10, a.b)
        .a(536, 11, a.b).a(536, 12, a.b).a(536, 13, a.b).a(536, 14, a.b)
        .a(536, 15, a.b).a(536, 16, a.b).a(536, 17, a.b)
        .a(536, 18, a.b)
        .a(536, 23, a.b).a(536, 19, a.b).a(536, 20, a.a)
        .a(536, 21, a.a).a(536, 22, a.b).a(536, 24, a.b)
        .a(536, 26, a.a).a(536, 27, a.b).a(536, 28, a.a)
        .a(536, 29, a.b).a(536, 30, a.a).a(536, 32, a.b)
        .a(536, 33, a.a).a(536, 34, a.b).a(536, 35, a.a)
        .a(536, 36, a.a)
        .a(536, 37, a.b).a(536, 38, a.a).a(536, 39, a.b);

    f_2.a(536, 1, a.a).a(542, 2, f.a(0L))
        .a(536, 3, a.a);

    g.a(536, 1, a.a).a(536, 2, a.b);

    h.a(536, 1, a.b);

    // i is mostly f.a values under codes 533, 535 and 530, plus a few a.a or a.b flags. At field
    // 29 it nests j, which makes the path a_4, then d at field 1, then i at field 3, then j at
    // field 29.
    i.a(533, 1, f.a(70L))
        .a(535, 2, f.a(650000L)).a(533, 3, f.a(10L))
        .a(533, 4, f.a(120L)).a(533, 5, f.a(128L))
        .a(533, 49, f.a(128L)).a(533, 6, f.a(5L))
        .a(533, 7, f.a(10L)).a(535, 8, f.a(1000000L))
        .a(530, 47, f.a(1101004800L)).a(530, 48, f.a(1084227584L))
        .a(535, 45, f.a(1000000L))
        .a(533, 9, f.a(200L)).a(533, 10, f.a(2000L))
        .a(533, 11, f.a(10000L)).a(533, 12, f.a(1000L))
        .a(533, 13, f.a(5L)).a(533, 14, f.a(96L))
        .a(533, 27, f.a(100L)).a(535, 15, f.a(2000000L))
        .a(533, 16, f.a(300L)).a(533, 17, f.a(900L))
        .a(533, 18, f.a(50L)).a(535, 19, f.a(10000L))
        .a(533, 20, f.a(400L)).a(533, 21, f.a(3L))
        .a(533, 22, f.a(1000L)).a(533, 23, f.a(5000L))
        .a(533, 24, f.a(64L)).a(536, 25, a.b)
        .a(533, 26, f.a(3L)).a(533, 28, f.a(0L))
        .a(533, 30, f.a(50L)).a(539, 29, j)
        .a(536, 31, a.a).a(533, 32, f.a(35L))
        .a(536, 33, a.a)
        .a(536, 34, a.a).a(536, 35, a.a).a(533, 36, f.a(60L))
        .a(533, 37, f.a(120L)).a(533, 38, f.a(600L))
        .a(533, 46, f.a(240L))
        .a(533, 40, f.a(30L)).a(533, 41, f.a(20L))
        .a(533, 42, f.a(14400L)).a(533, 43, f.a(70L))
        .a(533, 44, f.a(900L)).a(533, 50, f.a(3600L));

    // j is reached only through i's field 29, and it lists fields 1 to 13 in order, all under code
    // 533.
    j.a(533, 1, f.a(1000L)).a(533, 2, f.a(1500L))
        .a(533, 3, f.a(5000L)).a(533, 4, f.a(35L))
        .a(533, 5, f.a(15L)).a(533, 6, f.a(50L))
        .a(533, 7, f.a(20L)).a(533, 8, f.a(0L))
        .a(533, 9, f.a(1000L))
        .a(533, 10, f.a(300L)).a(533, 11, f.a(50L))
        .a(533, 12, f.a(42L)).a(533, 13, f.a(3000L));

    // k has null defaults at fields 1 and 2 and a string at field 3.
    k.a(548, 1, null).a(548, 2, null).a(548, 3, "https://geo0.ggpht.com/cbk");

    // o nests p at field 1, and p supplies two string values and one f.a value under code 535.
    o.a(1051, 1, p)
        .a(548, 2, null);

    p.a(548, 1, "en_US").a(548, 2, "American English")
        .a(535, 3, f.a(500000L));

    // The chain runs d at field 7, then q, then r at field 1, then t at field 4, then s at field
    // 5, which puts s four levels below d. t also nests ae.h_2 at field 6.
    q.a(1051, 1, r)
        .a(536, 2, null);

    r.a(533, 1, f.a(1L))
        .a(533, 5, f.a(0L)).a(1045, 2, null)
        .a(533, 3, f.a(22L)).a(1051, 4, t);

    s.a(277, 1, null).a(533, 2, null);

    t.a(277, 2, null).a(277, 3, null)
        .a(277, 4, null).a(1051, 6, ae.h_2)
        .a(1045, 1, null).a(1051, 5, s);

    // l ends with an f.a value under code 531 at field 8 and a flag at field 9.
    l.a(533, 1, f.a(2000L)).a(533, 2, f.a(2000L))
        .a(533, 3, f.a(720L)).a(533, 4, f.a(15L))
        .a(533, 5, f.a(15L)).a(533, 6, f.a(14L))
        .a(533, 7, f.a(10000L)).a(531, 8, f.a(0L))
        .a(536, 9, a.b);

    // u_2 alternates between code 533 and code 530 entries. Some code 530 arguments repeat, such
    // as the same value at fields 4 and 5 and at fields 7 and 8.
    u_2.a(533, 1, f.a(20L)).a(533, 2, f.a(15L))
        .a(533, 3, f.a(1000L)).a(530, 4, f.a(1101004800L))
        .a(530, 5, f.a(1101004800L)).a(530, 6, f.a(1084227584L))
        .a(530, 7, f.a(1120403456L)).a(530, 8, f.a(1120403456L))
        .a(530, 9, f.a(1073741824L)).a(530, 10, f.a(1106247680L))
        .a(530, 11, f.a(1073741824L)).a(530, 12, f.a(1140457472L))
        .a(530, 13, f.a(1157234688L))
        .a(533, 14, f.a(5000L)).a(533, 15, f.a(10000L))
        .a(533, 16, f.a(60000L)).a(533, 17, f.a(7200L))
        .a(533, 18, f.a(30000L)).a(533, 19, f.a(1000L))
        .a(533, 20, f.a(180000L)).a(533, 21, f.a(15L))
        .a(530, 22, f.a(1106247680L)).a(530, 23, f.a(1082130432L))
        .a(530, 24, f.a(1119879168L)).a(533, 25, f.a(60000L))
        .a(530, 26, f.a(1056964608L)).a(530, 27, f.a(1106247680L))
        .a(530, 28, f.a(1148846080L));

    // m, at d's field 10, mixes code 533 numbers, a.a or a.b flags, and one code 542 entry at
    // field 13.
    m.a(533, 1, f.a(30L)).a(536, 2, a.b)
        .a(533, 3, f.a(14L)).a(533, 4, f.a(10080L))
        .a(536, 5, a.a).a(533, 6, f.a(0L))
        .a(533, 7, f.a(0L)).a(536, 8, a.b)
        .a(536, 9, a.a).a(536, 10, a.a)
        .a(533, 11, f.a(120L)).a(533, 12, f.a(10080L))
        .a(542, 13, f.a(0L)).a(536, 14, a.a)
        .a(536, 15, a.a);

    n.a(533, 1, f.a(2000L)).a(533, 2, f.a(14400000L))
        .a(533, 3, f.a(11L)).a(531, 4, f.a(40225L))
        .a(548, 5, null).a(531, 6, f.a(0x3ec2L))
        .a(548, 7, null).a(536, 8, a.b)
        .a(536, 9, a.a);

    // Field 7 of v is the only entry in the block under code 529, and it passes a long argument
    // through f.a.
    v.a(536, 1, a.b)
        .a(531, 2, f.a(480000L)).a(531, 3, f.a(900000L))
        .a(531, 4, f.a(12000L)).a(531, 5, f.a(140000L))
        .a(531, 6, f.a(30000L)).a(529, 7, f.a(4627730092099895296L))
        .a(533, 8, f.a(2L)).a(533, 9, f.a(8L));

    // w nests x at field 1, and each of x's six fields carries null under code 548.
    w.a(1051, 1, x);

    x.a(548, 1, null).a(548, 2, null).a(548, 3, null)
        .a(548, 4, null)
        .a(548, 5, null).a(548, 6, null);

    y.a(533, 1, f.a(10L)).a(533, 2, f.a(0L))
        .a(536, 3, a.a).a(533, 4, f.a(20160L))
        .a(533, 5, f.a(10L));

    z.a(536, 1, a.a).a(536, 2, a.a)
        .a(533, 3, f.a(10L)).a(533, 4, f.a(86400L))
        .a(536, 5, a.a);

    A.a(548, 1, null).a(533, 2, f.a(1000L));

    B.a(548, 1, null).a(533, 2, f.a(259200L));

    C.a(530, 1, f.a(0L));

    // D holds a single entry, and code 1060 appears nowhere else.
    D.a(1060, 1, null);

    E.a(548, 1, null).a(548, 2, null).a(548, 3, null)
        .a(548, 4, null)
        .a(548, 5, null).a(548, 6, null).a(548, 7, null);

    // F passes null under code 536 at fields 3 and 4 but a.b at field 5.
    F.a(548, 1, null).a(542, 2, f.a(0L))
        .a(536, 3, null).a(536, 4, null).a(536, 5, a.b);

    G.a(542, 2, f.a(0L)).a(542, 3, f.a(0L));

    H.a(533, 1, f.a(120L));

    I.a(533, 1, f.a(4096L))
        .a(536, 2, a.a).a(533, 3, f.a(25L))
        .a(536, 4, a.a);

    // J is reached only as K's field 3, so the path from d is field 30, then K, then J. J and K
    // both use code 1054 at field 2.
    J.a(533, 1, null).a(1054, 2, null);

    K.a(533, 1, f.a(0x278d00L)).a(1054, 2, null)
        .a(1051, 3, J);

    L.a(533, 1, f.a(172800L)).a(533, 2, f.a(21600L))
        .a(533, 3, f.a(0L)).a(533, 4, f.a(432000L))
        .a(533, 5, f.a(25L));

    // M nests N at field 1, and N takes u.a and u.b at fields 2 and 3 under code 539.
    M.a(1051, 1, N);

    N.a(533, 1, null).a(539, 2, u.a).a(539, 3, u.b);

    O.a(536, 1, a.a);

    P.a(536, 1, a.a).a(533, 2, f.a(300L));

    Q.a(533, 1, f.a(500L));

    R.a(533, 1, f.a(5000L)).a(533, 2, f.a(2000L))
        .a(533, 3, f.a(2000L));

    S.a(533, 1, f.a(500L)).a(533, 2, f.a(50L))
        .a(533, 3, f.a(1L));

    T.a(533, 1, f.a(180000L)).a(533, 2, f.a(10L))
        .a(533, 3, f.a(50L)).a(533, 4, f.a(10L));

    // U nests V at field 1. V's calls are out of field order: 5 and 6 come before 3, and field 4
    // is added last.
    U.a(1051, 1, V)
        .a(548, 2, null);

    V.a(548, 1, null).a(548, 2, null).a(548, 5, null)
        .a(548, 6, null).a(548, 3, null)
        .a(548, 7, null).a(548, 8, null).a(542, 4, f.a(0L));

    // W fills d's last field, 40, with a flag and a code 542 entry.
    W.a(536, 1, a.b).a(542, 2, f.a(0L));
  }
}
