/*
 * Holds the integer code tables for the client (drawing modes, mouse and keyboard events, figure
 * and relationship kinds, menus, buttons, property keys) plus getRecords, which turns the embedded
 * RESOURCES string into an array of Record objects. getRecords builds a Blob from that string and
 * reads a stream of tagged values. Tag 0 opens a new Record, tags 1 to 19 each fill one field of
 * the most recent Record, and any negative tag ends the stream. Nothing is cached, so each call
 * re-reads the string and returns freshly built objects. Most code families count from 1 and close
 * with a _MAX constant equal to their highest value, but several break that pattern; each is noted
 * where it is declared.
 */
package com.obrelix.client;

import com.obrelix.blob.Blob;
import com.obrelix.blob.BlobInputStream;

import java.util.Vector;

public abstract class Framework {
  /**
   * The class is also abstract, and its only constructor is private, so no code outside this class
   * body can create or subclass it; every member is reached statically as Framework.X.
   */
  private Framework() {} //Not instantiable

  /**
   * Plain holder for one decoded entry. getRecords creates one per tag 0 and sets only the fields
   * whose tags follow it, so an absent tag leaves 0 in an int field and null in image, text, hint
   * or mackey. The fields are public and mutable, and getRecords hands out the objects it built
   * without keeping any reference to them.
   */
  public static class Record {
    public int winkey;
    /**
     * The only field filled by handing the stream to a Blob constructor rather than by a single
     * readInt or readUTF call.
     */
    public Blob image;
    public int sub;
    public int max;
    public int index;
    public int draw;
    public int bcolor;
    /**
     * text, hint and mackey are the three String fields, read with readUTF; every other field
     * except image is read with readInt.
     */
    public String text;
    public int key;
    public int rgb;
    public int subx0;
    public String hint;
    public int value;
    public int parent;
    public String mackey;
    public int init;
    public int fcolor;
    public int group;
    public int toggle;
  }

  /**
   * Tag numbers in the record stream, one per Record field and in the same order the fields are
   * declared. Tag 0 is reserved for starting a record and negative tags end the stream. A new
   * field therefore needs a fresh positive tag here, a matching case in getRecords, and encoded
   * data that writes that tag.
   */
  private static final int winkeyBlobKey = 1;
  private static final int imageBlobKey = 2;
  private static final int subBlobKey = 3;
  private static final int maxBlobKey = 4;
  private static final int indexBlobKey = 5;
  private static final int drawBlobKey = 6;
  private static final int bcolorBlobKey = 7;
  private static final int textBlobKey = 8;
  private static final int keyBlobKey = 9;
  private static final int rgbBlobKey = 10;
  private static final int subx0BlobKey = 11;
  private static final int hintBlobKey = 12;
  private static final int valueBlobKey = 13;
  private static final int parentBlobKey = 14;
  private static final int mackeyBlobKey = 15;
  private static final int initBlobKey = 16;
  private static final int fcolorBlobKey = 17;
  private static final int groupBlobKey = 18;
  private static final int toggleBlobKey = 19;
  /**
   * Encoded source for getRecords, which passes it to the Blob constructor on every call. Its
   * content is interpreted only by that tag loop, so any replacement must keep the
   * tag-then-payload layout the loop expects.
   */
  private static final String RESOURCES = "{un9bQb0MJTjjU31IOC1PG648112WA88W3Lb84PIH3aOjAjI94E0n6IY914eM1LSWMh8eFXg#AOLx5qRjLljtQrodK47wWjEW#qsgNKiMGhsUzY855oxC2dizmfNyx3Hp_Qz_lMxnrQ300#VibuR0NH_oQqlSmCwVG_kT0kYbg1Hf1m8sPb5sHyvOsbW6bgU3QsPDaT4yPR2YrK42DpuOXPLCFIwImWEnhMBDxinIwCJ9Ro6GGeRdjMc60pqmuQ9M54SmJiC3ArcFzWY7aXjI4xYJNjMwfeTGQHmdDYbZaBDhi7QWbIrbZeHZkLJpG7immipERQOEQ1MZDs8DCdi0hrMRb66W43BK50iQ9u_J75dk6bgrAQ98bOYcjMPfj9Gcq9eJ3zqnQBjALoi9LJAreM53ivCfaBIdMT6rhK52JaHQa2bYrQKa243gpZcHSim8kAG4R9ELEodq6x9iJiY2LgH33H4bTEYRdzA4RIfsSLQWfuYoKIf5dcI3vpqgNAxydSq81bQrYmqk61a6oZSmT9grMA3wIP6bkmf278xycCLCXE02bAs0PgmH9LiYqMAxT1AiiXMMG7Z3BOKynX1CAShP0ZB9cJCWnZ5CxOHFxP1p1MY57PHFdO9tTc5C#ied0ICkCWv2OqdZ67BwvABwv6B#vEBOUmouvu9nun0cdimfNi4dUpYU#m2s4OHFVP1pFMmyd5CXWHVEI4vdRF3O1m2dJa5i0P1B8Mm2c5CniW52BOXo2MOiWD9MmcCBOJX5imP1B2melERgiW59BOHnYUJZ5ieP1ZwpmsRZjcP2qmi62pNQOSWmyZ6cDGO#J3pM8i0eXn52RYqmu1X58DCxWm2Y6czGO1J3p18CnqmS42B4QOE1X5ADCdXm2Z66V8i9H3J04safXv24sKeXHD_HKlajYJIj6ghSvJ2JVgqLyFpQmYnbqg538AdSn8hc1du0vaC2daHAbCz3NMCTli1oB54UfWqB5ABcf0qM0zymHCh49EUZH4H4G6x2vtX9WBaion9QyYJjGzwCOIKU6qLe8fQKhF7TZKy2T_v1v_hWxlxYJi4S_DfRKzUqY8x0qJ9NGhyiGzQG4bCYMTvRGPXCuXzMuX3oqRIjEjZXn07imV#fhKS#8erwQg8zl87qNaJbpfJCLbEkxsBET3grQQqLN0m65BCrqPWNdenx8MXExdeuIKJlV0d1MkwDnS76cgUNwRSeYpC9YpC9zwbrchE6yI0aNB7_piESItaB6v5S3UWbYANWeQP41mo86eaMaOJqxqXkdZ3oJf4UAbO6MgEzYBTqSrL8NNAXhB5GsWbIZcG6DVTp2V9kE2hhXvZe1n423EuEaOnJ8My4Yf0rDLc45luXRHulQ4p3BuZ3#sHi1VYjb2YNZwyrA2j1HbY4BNtgPWWn3HWKI286vSbE1Irffe2ro07U2nHIu#oF9nwCKeIqp4KZe9NZ_NcGU1D0HqdBQhTQLgtO1welgsRWbhgNgQBEUrRm8bKIVEQY43vlAkNsbfEq3i4dgM6SS2GXIY4EENS7TIyYnoEDYKekC46SsN8L3WmvLGaE4gAh8JGU2FgGncVGXoY8ORH0YbRIHqQoYcKztYX6R4d#mNXu6f2y9jYgGNAhnERqQSlSGSY5gl0b6jC_eyH4WuSDhXybBfleAA2T1ZE3CuBsO176ybeLQ7nkSLpewy49TM0apkGCjaawyBo0wTQqcMegjc#Q5ezp126fCRCoT6YSx8TB9TQPojW9TZFaRsJw6qQ4At4JwcTGkv0WuvH4RgKDCvN8ZoOFnpWmLCyGNWWNSb55NX2nXJ0Yz_908Mfb0WwH1HqYTZiRZ2FX1nZpaya29FfGEKaYwSHOXc91iSXUQaqa6fxfPvxsDPefrKGqed6hJ6CIt5qtCg7Gi56pSHBHdUrgCoWNXR1vsBU95PId1rArmWfHGpKwt4xXuupHNHc6kOamNaotOuDgy9VRMwrNwEvqwKAPlgokH#zB3us15wfesSQz3ilO2klkCoBh1B8ltz#2_m1ggzDWEGttiglOyfDEqAka6nM3HyhKoUlGrlh3W8jfovUYPyvzjZVxordvYMHe_hrrzRjbCsuJ6ujzyMRujEhRvdSu_Z7iyi5_ubAihRVlhCtnTo7zDFIoWTwmolto##XUrhDqhhy_Pg7R2DSngl4mft_pB4F6iXUjgq22EG1X4yiptd7YRxlRT5ClnTwyzSQBQRhT1FCvNPsQwLwP#tv4KHBx9kzEVzdrGQFLnzBFpxdVhxRpN_vIHJutQ67j82neLYhBa43BiDG2Blaz#PrS970YiZpWcR8B1ndYwiocJ07xc1TX57snt_bdo3TgDJPLwcgGoV4HIny31ovFFyiQorp#qrunJKyoylHvzzehzWl9arSdVl_o3#NJXZ_kejMyOn3wb_g2k0MQ1ajG1KAOZ4jQZPxpE7my3VwfCdMrozXFySVKTVoQNJVrgJoncvg0rzM7OJIchLxBcaIxwT9VposMczvcguYQWmkmRsTnt#Ay0ZRwaXXRZK5DR11NeW8Eyf31zNTbVzrCRMoI7qyNt#ExEnB9RIYEWmRulfeIOWuVEVHEVwI#EXxSWLzdDu#WL2yuEbVS08sNk0ZuIxFQDMbA2zU8red#gkGbeL4_N45y0lmS3QK4N_oivi7kEN4baaf_cLTr5AzahQZMTqYDBHVdWfTXAkG4lcNBQglzCZoh6y#0dWpobSq#wwnpkv1gfj6qyqzVE_yMxvsIvJCgOj2y#Ml6x8cRmhlcAqoLdgYA4PuJn7j5Es15Sp3Buyos#RjSJ#wZFlz2zp79kNvHRonpa7tlRDrxZrQRhPXtqlxsT8voDg1MrxjklrSxWj7N2AZsXKu0#dRIyFIiabU9qqKpU8raIeMa_XaOYfN9R9fs2w#EV6NuzsxxTK5jdx9BDF#u_SYf8vOPDj7UkFMucDVqUEZ77fpFnwTlXVmlzNn90W4idIGv8CAe30cM1uN_oMNScIRR_l7_wjtTmRIMARRPHjWdeonfcGzxkF5IbCzP9lDXxn7vT9SvX_5z8ekNbBwvVRCc8l8kMSjeA4wgv8aQJ2FzcLdIyeNtUZpMkrrF##SRQrjziMmDJigNFiZAy6RDZvXMrs9tu4#5ScTE9cAaac0EnKwurjwKY_fjpiUjAIeb#xrjE#fBUnAMeaCARLTBCqMqFOanU#wTjbpFmgwEu58n_M2Dli_gDWMcb#C_pFc8Tie6#HRTYp06sFZk86ThqbtiJR96UI5#IYUP9ZFkKBkBN2if6iAsdVnVf0bIEuGdh7kksxflGhtZFtBVPNFX_6kIWn5zctWtY0Wx#rSS2F6uXNdeQcEIbFWXbCG2tu#MhxjuKJ3bST1#jQbtxEmazljfrUSlx#UYgoD7luJs#Uy_V_Upotl3zwdleMyAgS2u8PTjqhxZck2#lJtrNczrlkFWMwIgRaR_ztb5wMpdYn8gk4LYhRaIYHrS8Wbz5I9gYIsx7jZKvZTC#pC##RppkSDnL#PUkueZ90mSrcNMXKPCPPAjlipbr_2FtkEb#AdJFpynL6ulu6lpuupknMdpv_#P7tZZQDNldJBhfIV8ezFFqxqMbo9cq9w0ZXGOSGXmqmoxipk_gvv67zDFXhAxBNx2QhXbyVIzgBShUTqoIDALDzWpTmjjtPsOnxk2h0h8e9VL258AGb15S5IX0m7Pbql4m0ctlookUgDFK6puA9RETJH_P0mBT0l_L0nLFOxwKg2xDCGdsINf9q_hM6utD8#ZaSFVrRGyI5syZRVtoS#jEm0LzZP7qFPM8lzupzgvmxwdZvTMeVjqcd0#Pxn3mbp#KqLaHa26vda8T9S7I2_9E7hzACFphVw4_zoTDgFxtyRAbbCQLUDv3Py7W24zADe4By3V#gBMd1L8XB7HbEjgKhHD#7pWGU09qBXBqNsfaDMcoIQy9xObdjyWsTc3KLiSMXVn#4tKnz4b9ltkgDahvK26EUlT5T3lsfk8wfIhijPUUyWmsqKc3Y6Q2D8mosZf4Q2u25NdIgfaFPzPyK1Jnhx_eGGl9pki3v64ZFOljY8JMsU1r3su9DsidSp4wXqBI9UP#EJQ9cE2nrntEbKbNxPjo_DVkga3rmFEGOfUAEs2ixYuhbWBXcI4lOK4k9XKu8oODvNHWBpQwK2_q#xPPukRfcpztsqoUwjbFx3rmq6izT7Vg#8AOdhTFhj7d1ygGujPHLlPKLxJt0I#QLgLLfa2JrsNuu2_pTQ6SVpLdqLK8v4#B_2UboW7l3NV3k1FWzDll3#yoTzFosAmJhr_xmYk#mek1la2GtJeNjHJYqPGKgQDQIjfY8tX8LdMj8g8NOHzpsZSC_PISe9EUvbNfqsrxT7vy_fl3Pfs_xQznG7eAQlRZbeO2C65SI7n4Oads0JZPZfnrjY37EdfilEAEhGGOvrfy5kLlhiZEtH8NxTlU7ruJIxi#uhIOesBT1tPxr6pyVtOI3jvejCdFjOMqtN6r7zqCL66E4uI62p4B4g7B4IiCbrVh1gv9rg2T8_ez4yPSQ1zsrLGZcTsT89DruYEqB9xjpQ1NE8KlB#FjQIielVGwx6k#EbgsSHAHaU4367UmcQ1UuMk0ljWJQhjKPlkTiLl495#45kMUxWNZSvkZTcyNmYq#39zumbscvZeCN89d5baUqXhgu6GizVtgAAmfNq1wNmAcRpbLpJgvmr9VmTUy6gzFsVG35QgIw8bJnnA0t6zi7MaN8aykYBlZ9hiqfc6YnSKh4Ennlumhvqf4xHBXjoVhn3EduYjzkFucMhcLcwbcjNz6u328vf6RlAEKT#CWQd1xPdikyN4ZoRN2gDYKIHujgIVxUOuJz0qf#KZ9yRElZC7q_Im9NrDIKs9lq3zrkJUfR6PQM1krG_mhoYa109P4uIwpICeKhnyHGdnD8AFypQmQ0emNyejOn2YbX74uJzJCeDz3nbm0XLpv#L1hPbRwTMxAF_fx_kdLO0eLh5SFhk20ehOdpZO9WcuVT0H5EvnqXWHZ5GUXjXOf3VA8tbltj_iZ#UHD9PBl_RxM89wSmzmRv#z5zKtt30DKOsV3BXJWGXZxuXJ0fNGf6Lh2zy7q3aqRiKLeNXgBVyFGl1Tve1fGeXf07P3oX7QW1ApzjUkZanWxVWcFI3sCdb10tkdtRoi451155UW752KKKE6DXUUCY8bvWUFEacX2VhJrXbaw#D_nVy77Y32Ub1Tlo_ryi2afpiASmG275kmUhe8ZwHFr59NH6PD4YcXGuX_HoU#igbwR3PgPD9CGgHzER_dIvVFvWlzCI70kqsdxfP9Q435DJ3FQyGEIXgDQ4zA0iP33eLRKCYXIXYa91jE5FKIRcTTbN_rVzgNVoxUjBuo_Egn7#3Jy2G10ztObAG21OPX4Z3bTpbx#MNV6HAtAGfVupZWcyq_94p4PXEM9pNM8BinAP#n2PJQiIc_iGsa7ha50BaDbnAPJa5o2ViIMWiGM4ZLo2Y5ocwObiWPXi87ha9c5oYQiIM8iGsq6ha5ABa5zObimOXiO6haD9M8BsnAPJc5oc#ObCgV18uJw069p0Ov1gOD8XMmHwwCgsawYXFDtJipGx0zCqJtqjoebDiWVt5kWb_eVI6u5FncIWPoe0yclQiBDWBdsJyRBoiJpDro#xZVWl9Fqs1#XVssdn2_pYH#jLg6T6XBC0lzr65slaKwjsSkMJtwsVKTRVvzUvPZUjpllRy#X7DHU9c599qxxegAbgJeWf4nkUhTbyZebshFw3jw_u11VMVb_LphdWHxjSKwyYIhP3fbd43Ofe3jfdNeuBg7LGMo3QULPdvrZjZdKzcyuF785dFyNPDGqFwLtieqSOUg9Uqhn7PgdgRA_mdQAhJ9sEGsbqnjouDR6Pg7xcIHDvkrD#xpYAp5I5l8KHQHezobNU0cAN0L5_wD759VeMClgF9rZ#K9RilQpP6nUXMldM3jLXyJjZtOgDNXhjmnU0t2OTUBE6rsEv8wLgsmmJTKhFI4RrjxO5EUZ7NPlt1JVUyzjnpdbBJeoQkG0SheZzl7f7oxk7uIdPB5nv4#dptrgdRx0t_WjdbSGmbnp5KDD#FibbmHoeCWdhEzc6EQewhB2YsNvXs#Q17g1VUS_TqPjRe7fdjzxdyu3CN9J_9jVS1rzc9ZzxQGRXrIXi8xyOKMxLeNj1qse7kh2UWXVRyd9J7sljwdzkO9t2#vrzttblhkrUJ_3gpz1Zqio_pC2hlCEadrDxjS99ktctVukshUndrl3S_0pOgWZt_ks9BXIyGXYtuXY39fJLH65f19Fg34eMF8cu5dwWhvmwOX7P8pETt7OMs4_m_vWTdNwM7wLbKB0quFnO3TKAc0aY#WheZ4AQGT#50BP84IsBmSpDsWhHFKqTEZkaKLz_OVkTu6UjvfkV1l20igdpgcIPCBvdOXw8Vp2QPArYl9HCTB0TwEqBlmZiswZp0QlZhxBiI8MsMi2iiTz0GwxfrLoYopdniLm8AJFZjKwknUeaGlcigyEoME#tLnxLjWzld4NqpgwIoSsSrMZIOnrmgq9oSIBLf1ayHFEn0zacwmIXZi6_JEsctTMki8xKyj3zLvTMxu0oVpVkHMaB9cpqHaZUcQfU580NFUxmRHn5GQDFxDz1tI9VmfodHzuGgNo0BljTyaFHfvc6AZ1bkCpeNYKw5SeFI11aH57yeojqLQmaMqO2h15j8YCIy3D7MYKWI92d7Ffp6nyE7TcA0tTZGhQ9EUUlTAXVVO1qdsXPXstbRJ0j4WKA3_bPXpBgVwbf29AnlHzyMaI36KFyPI0ILyWOln__ECZ_HT1xlf01AMptdxlY7JtBiQwyxJcbbPUf3i7yfdQ9P0UEcGsl86KRXr_qUI9zp5d0GDVuNWr610pQy6hMZOEdVkvcP9WwaQHfc3unUkuCoi06GDrlCWJJm6_WsMF9dqFtoccl0onwX1MAyrkvPY3FsfFOrEv5oOqfGYfb6mgOGBvdk0jg#vt03CuFgBU3VvG6itlgyhLzuyurNI#oUxf5NWv4AMvDcqYJm3cP8eVDp9Y5xcDesjlePto3skv2nGlZM8AqujZqq_NSLjlrxDHEOWb7m#FnZ5u7Mj0sXEW#e522fLRiso1gdf_4uUTEwtx1RCmw1u_Zunyz7hcli8y0AaOUf0kdyeCl187OgD4Rz4Fm#PMKBNHmLB#ihAelgqhLESzNwlqiGxLzXktxFa6OgR2uI20hk4fWwJnjp0MxYq7#C8yeTS51NiOpFkICz9l0OrcnyjBVxuYvTB0O5eFg79CsDWzB8qfZrsZn2KdIWevKWCLeyu6mM#1iiZap8pSGV8Gb6MXGCywbBIFxg#4EO0bRFm6S9yznQiBCBA8iQHy2jT8eOJmYZb7HvBEy2rPldTD_g#r9Pavt#l5o43bU0Xmsuv1ps26DRJVms6t6fj29NQEbKQHOKM6eHKqVl1s043ovBDV33yPLrLYj7PMDUUxIwCBmzVymYbNp_TaZfkfhvYlD59Sxbz3icW2AR5DX7NG8Ot5u9mI7I7byBmyjk1p5uWf_L1puPohI#OvVZfzWDtl46xn6RV2tjb_qtw4JQVFXl7vMUsv#x8KdzAc7tLy1TPkCx_1p4RHPlWCmmMtGBB3FEfGHp9P0Od4BXKUcedtrdAcpMdadSnW1SmydBf#xTfc3WbEdLOdemaYvQdd95sexffsNdt7Ciyhxy3tyS3rMHctTxkIDgvhXRK_Q##wVMIlPjtOx6_VlZx4xdnxVf9l3yuY23hk8#yC5Ghq2GZhP98SRm2dy3aRBGGkDdikApl_DEk2jiYIu#Nriih#h8JJjDkyx6xiEx7UHrhgmzQiaJOkPbYrl_3NTlQnRhl_VUji3#fTyykwjtYL_dn_fc#FlB_iLV1iuwO7ghBSqSTS19y2wMW4vmBvWbXaHVMba_u8jrq_cupgFhZyVWbgkHzjwOunEY0hs1Rmt0bOqNIGB91#yPTIEbRO_gckPLjI1FkoYo03fMc2F0FsIaePBy1sMun7WjEIXiA5OdyI3zHkK6OZXAZsSXlTvRfxY_dytyVoh13Cyib2U#EnbD55Mj9U32K3ZGpgWvjK4s48oeD2KsbkLT1T7Z4ei##ryhxVBNT6OuuR3hs77GjleHp#C6IudBvNI9OqI2YlEUOcUCOrqPDuyp9JqJ2GKDJ1soqZDeqWCRGzFKGeyPd140OZF18roCQgbBieMcnXvoDKroDIgb5SeM6mYv2RrUXkRWLieMsO0nsr4Pro3Kro3QX3WKZKW3lv0jzQ1CVF2LWwgU0cF6XyS3hDhGQk5oUL4A2ZbU0ok4PP0vrZYC0JbmrN__oFYCgOy9CYTVjFodz03QEZY_mBK_MoeqPEGsyjnVfP1Chw3Tma3a4RUoWjsEHcNn4rF3UPebtqMLOnR0pujfYvyspO8VWA0BmtLVctwYBqHkNjQ#yiQTG#PNVwl_5c9KywCNtUayVRrJiY4TltZm_QoHbvTilr0plmfMh6BUVOchRG7N6#FwJU5pFw_Bv5kVPttISwyhEkK_kBVSxbblymhu_IiBfteMqsBOQ2mw9uqSbEZ2IEX97N1pmH1NG8sh8m09FHnbp2QsWrWJZR5unZP6#Kx_NuCYfMNUvnNC_hlEbWOwpwc0xvsaJWFFRuE_uu9pdhD4qVl13CKIueumP5DZboNvO8d#3J7SCWMbO7s0M_r_TsmJ#i5yIrlfCoyhEDhz6ghfd9mAbFF#cxRL_w__9jP_E_e_1#h53iG7Ld1AEOsHpOz0c3cr_#aPnuL_jyTfvLzVII6nNcKAi9tVPviAiWfl09FohEUQi9OLVyOgll2K#ottbbB_N#YJfLpadQSQwvpd2JCShWH9ic3qi38pqChAyXvpJF7kd_xI2rad2HR_4JJ0XvBbNhU2i58mWMBEZ2S6mga_iyi96MwlICj7mC3_XTKSuSYcXwAmwEliXWgxqv0VVzlia25wYpu2ESylp#25iUslygiJtFPvtUYqURERx#N7jFUdn_kHYlNXxFnNCdhLoIcQVsyyulYjvlXsg2qIv200anYIf}";

  /**
   * Decodes RESOURCES into records in stream order. It returns an empty array when the first tag
   * read is negative, and null when anything in the body throws. Records parsed before a failure
   * are discarded, so a null result means the parse failed and a length of 0 means there were no
   * records.
   */
  public static Record[] getRecords() {
    try {
      // Raw Vector that collects records in the order their 0 tags appear. The final count is
      // known only after the stream ends, which is why the contents are copied into an array at
      // the end.
      Vector records = new Vector();
      BlobInputStream in =
          (new Blob(RESOURCES)).getInputStream();
      int type;
      // Stays null until the first tag 0. A field tag that arrives before it dereferences null,
      // the resulting NullPointerException is caught below, and the whole call returns null. The
      // stream must therefore open with tag 0.
      Record record = null;
      // Each pass reads one tag, and the switch then reads that tag's payload; the loop stops at
      // the first negative tag. For example, tags 0, 8, 2, 0, 13, -1 yield two records: the first
      // with text and image set, the second with value set.
      while ((type = in.readInt()) >= 0) {
        switch (type) {
          case 0: // starts a new record
            // The new record is appended and becomes the write target at once. Later field tags
            // always write to this most recent record and never to earlier ones.
            records.addElement(record = new Record());
            break;
          case winkeyBlobKey:
            // A tag repeated within one record overwrites the earlier value, so the last
            // occurrence wins. For example, winkey tags carrying 5 and then 9 leave winkey at 9.
            // The same holds for every field case below.
            record.winkey = in.readInt();
            break;
          case imageBlobKey:
            // Unlike the other cases, no payload is read here; the stream itself goes to the Blob
            // constructor, so where the next tag read starts depends on what that constructor
            // consumes.
            record.image = new Blob(in);
            break;
          case subBlobKey:
            record.sub = in.readInt();
            break;
          case maxBlobKey:
            record.max = in.readInt();
            break;
          case indexBlobKey:
            record.index = in.readInt();
            break;
          case drawBlobKey:
            record.draw = in.readInt();
            break;
          case bcolorBlobKey:
            record.bcolor = in.readInt();
            break;
          case textBlobKey:
            // The choice of readUTF or readInt for each tag must match the encoded data. One
            // mismatch shifts the read position, and every later tag is misread.
            record.text = in.readUTF();
            break;
          case keyBlobKey:
            record.key = in.readInt();
            break;
          case rgbBlobKey:
            record.rgb = in.readInt();
            break;
          case subx0BlobKey:
            record.subx0 = in.readInt();
            break;
          case hintBlobKey:
            record.hint = in.readUTF();
            break;
          case valueBlobKey:
            record.value = in.readInt();
            break;
          case parentBlobKey:
            record.parent = in.readInt();
            break;
          case mackeyBlobKey:
            record.mackey = in.readUTF();
            break;
          case initBlobKey:
            record.init = in.readInt();
            break;
          case fcolorBlobKey:
            record.fcolor = in.readInt();
            break;
          case groupBlobKey:
            record.group = in.readInt();
            break;
          case toggleBlobKey:
            record.toggle = in.readInt();
            break;
          // Unknown tags, including 20 and above, read no payload. Any data the encoder wrote
          // after such a tag is then read as the next tag.
          default:
            break;
        }
      }
      // Coerce
      Record[] array = new Record[records.size()];
      // copyInto fills the array in Vector order, so the result keeps the order of the stream.
      records.copyInto(array);
      return array;
    } catch (Exception e) {
      // Any exception from the Blob, the stream reads or a null record ends the parse here.
      // Partial results are dropped and the caller sees only null.
      return null;
    }
  }

  /**
   * VALUE_MAX equals VALUE_YES, so this is a two-state family from 0 to 1 in which 0 is a named
   * value, unlike most families here.
   */
  public static final int VALUE_NO = 0;
  public static final int VALUE_YES = 1;
  public static final int VALUE_MAX = 1;
  
  /**
   * Draw modes run from 1 to 4, and 0 is not a named mode, so an int left at its default of 0
   * falls outside this family.
   */
  public static final int DRAW_NORMAL = 1;
  public static final int DRAW_XOR = 2;
  public static final int DRAW_XOR_VIDEO_ONLY = 3;
  public static final int DRAW_VIDEO_ONLY = 4;
  public static final int DRAW_MAX = 4;
  
  /**
   * Paint codes run from 1 to 7 with no gaps; PAINT_MAX shares its value with PAINT_XOR.
   */
  public static final int PAINT_RELATIONSHIPS = 1;
  public static final int PAINT_FIGURES = 2;
  public static final int PAINT_FIGURE_TAGS = 3;
  public static final int PAINT_FAMILIES = 4;
  public static final int PAINT_TEXT_BLEND = 5;
  public static final int PAINT_TEXT_OVER = 6;
  public static final int PAINT_XOR = 7;
  public static final int PAINT_MAX = 7;
  
  /**
   * MOUSE_DOWN and its EXTEND, TOGGLE and RIGHT variants are the consecutive values 2 to 5, not
   * bits, so they cannot be combined with | the way FIELDINIT values can.
   */
  public static final int MOUSE_MOVE = 1;
  public static final int MOUSE_DOWN = 2;
  public static final int MOUSE_DOWN_EXTEND = 3;
  public static final int MOUSE_DOWN_TOGGLE = 4;
  public static final int MOUSE_DOWN_RIGHT = 5;
  public static final int MOUSE_DRAG = 6;
  public static final int MOUSE_UP = 7;
  public static final int MOUSE_MAX = 7;
  
  /**
   * Keyboard codes run from 1 to 5; KEYBOARD_MAX equals KEYBOARD_ESCAPE.
   */
  public static final int KEYBOARD_LEFT = 1;
  public static final int KEYBOARD_RIGHT = 2;
  public static final int KEYBOARD_UP = 3;
  public static final int KEYBOARD_DOWN = 4;
  public static final int KEYBOARD_ESCAPE = 5;
  public static final int KEYBOARD_MAX = 5;
  
  /**
   * Pen codes run from 1 to 6 with no gaps.
   */
  public static final int PEN_STANDARD = 1;
  public static final int PEN_PREVIEW = 2;
  public static final int PEN_SHADE = 3;
  public static final int PEN_CLEAR = 4;
  public static final int PEN_MARGIN = 5;
  public static final int PEN_SELECTION = 6;
  public static final int PEN_MAX = 6;
  
  /**
   * Cursor codes run from 1 to 3; CURSOR_MAX equals CURSOR_WAIT.
   */
  public static final int CURSOR_SELECT = 1;
  public static final int CURSOR_INSERT = 2;
  public static final int CURSOR_WAIT = 3;
  public static final int CURSOR_MAX = 3;
  
  /**
   * Element codes run from 1 to 9 with no gaps; ELEMENT_MAX equals ELEMENT_HOUSEHOLD.
   */
  public static final int ELEMENT_FIGURE = 1;
  public static final int ELEMENT_LABEL = 2;
  public static final int ELEMENT_RELATIONSHIP = 3;
  public static final int ELEMENT_FIGURETAG = 4;
  public static final int ELEMENT_PARENTBAR = 5;
  public static final int ELEMENT_FAMILYBAR = 6;
  public static final int ELEMENT_CHILDBAR = 7;
  public static final int ELEMENT_FAMILYTAG = 8;
  public static final int ELEMENT_HOUSEHOLD = 9;
  public static final int ELEMENT_MAX = 9;

  /**
   * TABLE_LABEL is -1, outside the range 1 to TABLE_MAX, so a loop from 1 to TABLE_MAX never
   * visits it.
   */
  public static final int TABLE_LABEL = -1;
  public static final int TABLE_DOC = 1;
  public static final int TABLE_FIGURE = 2;
  public static final int TABLE_FAMILY = 3;
  public static final int TABLE_HOME = 4;
  public static final int TABLE_MAX = 4;
  
  /**
   * Relationship line kinds run from 1 to 7. The arrow kinds below are a separate family from 1 to
   * 3, so a line kind and an arrow kind can share a number.
   */
  public static final int RELATIONSHIP_SINGLE = 1;
  public static final int RELATIONSHIP_DOUBLE = 2;
  public static final int RELATIONSHIP_TRIPLE = 3;
  public static final int RELATIONSHIP_ROUGH = 4;
  public static final int RELATIONSHIP_DOTTED = 5;
  public static final int RELATIONSHIP_ADOPTED = 6;
  public static final int RELATIONSHIP_SPIRITUAL = 7;
  public static final int RELATIONSHIP_MAX = 7;
  
  public static final int RELATIONSHIPARROW_SOLID = 1;
  public static final int RELATIONSHIPARROW_HOLLOW = 2;
  public static final int RELATIONSHIPARROW_DOUBLE = 3;
  public static final int RELATIONSHIPARROW_MAX = 3;
  
  /**
   * Figure sizes run from 1 to 4; FIGURESIZE_MAX equals FIGURESIZE_LARGE.
   */
  public static final int FIGURESIZE_TINY = 1;
  public static final int FIGURESIZE_SMALL = 2;
  public static final int FIGURESIZE_STANDARD = 3;
  public static final int FIGURESIZE_LARGE = 4;
  public static final int FIGURESIZE_MAX = 4;
  
  /**
   * Figure kinds run from 1 to 6 with no gaps.
   */
  public static final int FIGURE_MALE = 1;
  public static final int FIGURE_FEMALE = 2;
  public static final int FIGURE_PREGNANCY = 3;
  public static final int FIGURE_THERAPIST = 4;
  public static final int FIGURE_PET = 5;
  public static final int FIGURE_SECRET = 6;
  public static final int FIGURE_MAX = 6;
  
  /**
   * This family names a single value, 1. No PARENTSTYLE constant corresponds to
   * BUTTON_PARENTSTYLE_SOLID, and FAMILYSTYLE and CHILDSTYLE below likewise have no solid entry.
   */
  public static final int PARENTSTYLE_DOUBLE = 1;
  public static final int PARENTSTYLE_MAX = 1;
  
  public static final int FAMILYSTYLE_DOTTED = 1;
  public static final int FAMILYSTYLE_SOLIDANDDOTTED = 2;
  public static final int FAMILYSTYLE_AFFAIR = 3;
  public static final int FAMILYSTYLE_MAX = 3;
  
  public static final int CHILDSTYLE_DOTTED = 1;
  public static final int CHILDSTYLE_SOLIDANDDOTTED = 2;
  public static final int CHILDSTYLE_MAX = 2;
  
  /**
   * Family tags run from 1 to 4. The two reconciliation codes are values of their own, not a flag
   * added to separation or divorce.
   */
  public static final int FAMILYTAG_SEPARATION = 1;
  public static final int FAMILYTAG_DIVORCE = 2;
  public static final int FAMILYTAG_SEPARATION_RECONCILIATION = 3;
  public static final int FAMILYTAG_DIVORCE_RECONCILIATION = 4;
  public static final int FAMILYTAG_MAX = 4;
  
  /**
   * Group codes run from 1 to 36, and each of the 36 shares its suffix with a family of constants
   * in this class. There is no GROUP_MAX, so the upper bound exists only as the value of
   * GROUP_RELATIONSHIPCUT.
   */
  public static final int GROUP_INIT = 1;
  public static final int GROUP_COLOR = 2;
  public static final int GROUP_VALUE = 3;
  public static final int GROUP_FIGURE = 4;
  public static final int GROUP_PARENTSTYLE = 5;
  public static final int GROUP_FAMILYSTYLE = 6;
  public static final int GROUP_CHILDSTYLE = 7;
  public static final int GROUP_FONTSTYLE = 8;
  public static final int GROUP_ALIGNMENT = 9;
  public static final int GROUP_ALCOHOLIC = 10;
  public static final int GROUP_RELATIONSHIP = 11;
  public static final int GROUP_FAMILYTAG = 12;
  public static final int GROUP_FONTFACE = 13;
  public static final int GROUP_FONTSIZE = 14;
  public static final int GROUP_FIGURESIZE = 15;
  public static final int GROUP_KEY = 16;
  public static final int GROUP_CUSTOM = 17;
  public static final int GROUP_MENU = 18;
  public static final int GROUP_BAR = 19;
  public static final int GROUP_BUTTON = 20;
  public static final int GROUP_KEYBOARD = 21;
  public static final int GROUP_MOUSE = 22;
  public static final int GROUP_CURSOR = 23;
  public static final int GROUP_PEN = 24;
  public static final int GROUP_DRAW = 25;
  public static final int GROUP_TABLE = 26;
  public static final int GROUP_PAINT = 27;
  public static final int GROUP_ELEMENT = 28;
  public static final int GROUP_ORIENTATION = 29;
  public static final int GROUP_FIELDINIT = 30;
  public static final int GROUP_SEXUALORIENTATION = 31;
  public static final int GROUP_TRANSGENDER = 32;
  public static final int GROUP_RELATIONSHIPARROW = 33;
  public static final int GROUP_CHILDCULTURE = 34;
  public static final int GROUP_TWIN = 35;
  public static final int GROUP_RELATIONSHIPCUT = 36;
  
  /**
   * Init codes run from 1 to 2; INIT_MAX equals INIT_BUTTON_SEPARATOR.
   */
  public static final int INIT_MENU_SEPARATOR = 1;
  public static final int INIT_BUTTON_SEPARATOR = 2;
  public static final int INIT_MAX = 2;
  
  /**
   * Orientations 1 to 9 lay out a 3x3 grid row by row, starting from the north-west. For a value
   * v, the row is (v-1)/3 and the column is (v-1)%3; for example, ORIENTATION_E = 6 gives row 1,
   * column 2.
   */
  public static final int ORIENTATION_NW = 1;
  public static final int ORIENTATION_N = 2;
  public static final int ORIENTATION_NE = 3;
  public static final int ORIENTATION_W = 4;
  public static final int ORIENTATION_CENTER = 5;
  public static final int ORIENTATION_E = 6;
  public static final int ORIENTATION_SW = 7;
  public static final int ORIENTATION_S = 8;
  public static final int ORIENTATION_SE = 9;
  public static final int ORIENTATION_MAX = 9;
  
  /**
   * Font faces run from 1 to 3.
   */
  public static final int FONTFACE_MONOSPACED = 1;
  public static final int FONTFACE_SANS_SERIF = 2;
  public static final int FONTFACE_SERIF = 3;
  public static final int FONTFACE_MAX = 3;
  
  /**
   * FONTSIZE and FONTSTYLE count from 0, so each _MAX is one less than the number of values; for
   * example, FONTSIZE_MAX is 3 with four sizes.
   */
  public static final int FONTSIZE_SMALL = 0;
  public static final int FONTSIZE_STANDARD = 1;
  public static final int FONTSIZE_LARGE = 2;
  public static final int FONTSIZE_BANNER = 3;
  public static final int FONTSIZE_MAX = 3;
  
  /**
   * These are plain values, not bits. Bold together with italic has no code in this family, unlike
   * FIELDINIT below.
   */
  public static final int FONTSTYLE_PLAIN = 0;
  public static final int FONTSTYLE_BOLD = 1;
  public static final int FONTSTYLE_ITALIC = 2;
  public static final int FONTSTYLE_MAX = 2;
  
  /**
   * FIELDINIT values are powers of two, so they combine as bits; for example, FIELDINIT_BOLD |
   * FIELDINIT_ITALIC = 12. FIELDINIT_MAX is the largest single bit, 8, not the largest
   * combination, which is 15.
   */
  public static final int FIELDINIT_HIDE = 1;
  public static final int FIELDINIT_BLEND = 2;
  public static final int FIELDINIT_BOLD = 4;
  public static final int FIELDINIT_ITALIC = 8;
  public static final int FIELDINIT_MAX = 8;
  
  /**
   * Alignment has only left (1) and right (2).
   */
  public static final int ALIGNMENT_LEFT = 1;
  public static final int ALIGNMENT_RIGHT = 2;
  public static final int ALIGNMENT_MAX = 2;
  
  /**
   * Colors run from 0 to 12, with white through yellow at 0 to 9. COLOR_SHADE (11) is declared
   * before COLOR_PREVIEW (10), so the declaration order is not the numeric order.
   */
  public static final int COLOR_WHITE = 0;
  public static final int COLOR_BLACK = 1;
  public static final int COLOR_BLUE = 2;
  public static final int COLOR_BROWN = 3;
  public static final int COLOR_GREEN = 4;
  public static final int COLOR_MAGENTA = 5;
  public static final int COLOR_ORANGE = 6;
  public static final int COLOR_PINK = 7;
  public static final int COLOR_RED = 8;
  public static final int COLOR_YELLOW = 9;
  public static final int COLOR_SHADE = 11;
  public static final int COLOR_PREVIEW = 10;
  public static final int COLOR_SELECTION = 12;
  public static final int COLOR_MAX = 12;
  
  /**
   * This family and the transgender, relationship-cut, twin and child-culture families below each
   * run from 1 to 2.
   */
  public static final int SEXUALORIENTATION_GAY = 1;
  public static final int SEXUALORIENTATION_BI = 2;
  public static final int SEXUALORIENTATION_MAX = 2;
  
  public static final int TRANSGENDER_F2M = 1;
  public static final int TRANSGENDER_M2F = 2;
  public static final int TRANSGENDER_MAX = 2;
  
  public static final int RELATIONSHIPCUT_YES = 1;
  public static final int RELATIONSHIPCUT_REPAIRED = 2;
  public static final int RELATIONSHIPCUT_MAX = 2;
  
  public static final int TWIN_FRATERNAL = 1;
  public static final int TWIN_IDENTICAL = 2;
  public static final int TWIN_MAX = 2;
  
  public static final int CHILDCULTURE_SINGLE = 1;
  public static final int CHILDCULTURE_DOUBLE = 2;
  public static final int CHILDCULTURE_MAX = 2;
  
  /**
   * ALCOHOLIC names only 2 and 3, and declares them in reverse order. The value 1 has no constant
   * in this family.
   */
  public static final int ALCOHOLIC_RECOVERING = 3;
  public static final int ALCOHOLIC_SUSPECTED = 2;
  public static final int ALCOHOLIC_MAX = 3;
  
  /**
   * CUSTOM_A to CUSTOM_P are the contiguous values 1 to 16, so a letter's offset is CUSTOM_x -
   * CUSTOM_A. For example, CUSTOM_E = 5 gives BUTTON_FIGURE_CUSTOM_A + 4 = 43, which is
   * BUTTON_FIGURE_CUSTOM_E.
   */
  public static final int CUSTOM_A = 1;
  public static final int CUSTOM_B = 2;
  public static final int CUSTOM_C = 3;
  public static final int CUSTOM_D = 4;
  public static final int CUSTOM_E = 5;
  public static final int CUSTOM_F = 6;
  public static final int CUSTOM_G = 7;
  public static final int CUSTOM_H = 8;
  public static final int CUSTOM_I = 9;
  public static final int CUSTOM_J = 10;
  public static final int CUSTOM_K = 11;
  public static final int CUSTOM_L = 12;
  public static final int CUSTOM_M = 13;
  public static final int CUSTOM_N = 14;
  public static final int CUSTOM_O = 15;
  public static final int CUSTOM_P = 16;
  public static final int CUSTOM_MAX = 16;
  
  /**
   * Menu IDs form one sequence from 1 to 46 across all menus, and each top-level menu takes the
   * number just before its items; for example, MENU_EDIT = 13 follows MENU_FILE_EXIT = 12.
   * Inserting an item in the middle means renumbering every later constant. Appending after
   * MENU_HELP_ABOUT means raising MENU_MAX.
   */
  public static final int MENU_FILE = 1;
  public static final int MENU_FILE_NEW = 2;
  public static final int MENU_FILE_OPEN = 3;
  public static final int MENU_FILE_SAVE = 4;
  public static final int MENU_FILE_SAVE_AS = 5;
  public static final int MENU_FILE_IMPORT = 6;
  public static final int MENU_FILE_EXPORT = 7;
  public static final int MENU_FILE_SAMPLE = 8;
  public static final int MENU_FILE_CONFIGURE = 9;
  public static final int MENU_FILE_PAGE_SETUP = 10;
  public static final int MENU_FILE_PRINT = 11;
  public static final int MENU_FILE_EXIT = 12;
  
  public static final int MENU_EDIT = 13;
  public static final int MENU_EDIT_UNDO = 14;
  public static final int MENU_EDIT_REDO = 15;
  public static final int MENU_EDIT_CUT = 16;
  public static final int MENU_EDIT_COPY = 17;
  public static final int MENU_EDIT_PASTE = 18;
  public static final int MENU_EDIT_DELETE = 19;
  public static final int MENU_EDIT_SELECT_ALL = 20;
  public static final int MENU_EDIT_ALIGN_ROW = 21;
  public static final int MENU_EDIT_ALIGN_COLUMN = 22;
  public static final int MENU_EDIT_FORMAT = 23;
  public static final int MENU_EDIT_SNAPSHOT = 24;
  
  public static final int MENU_VIEW = 25;
  public static final int MENU_VIEW_ZOOM_IN = 26;
  public static final int MENU_VIEW_NO_ZOOM = 27;
  public static final int MENU_VIEW_ZOOM_OUT = 28;
  public static final int MENU_VIEW_CENTER = 29;
  
  public static final int MENU_PEN = 30;
  public static final int MENU_PEN_EMPHASIZE = 31;
  public static final int MENU_PEN_COLOR = 32;
  /**
   * MENU_FILL_COLOR lacks the PEN infix but is numbered inside the pen block, at 33.
   */
  public static final int MENU_FILL_COLOR = 33;
  public static final int MENU_PEN_FIGURESIZE = 34;
  
  public static final int MENU_TEXT = 35;
  public static final int MENU_TEXT_FONT = 36;
  public static final int MENU_TEXT_SIZE = 37;
  public static final int MENU_TEXT_STYLE = 38;
  public static final int MENU_TEXT_COLOR = 39;
  public static final int MENU_TEXT_BLEND = 40;
  public static final int MENU_TEXT_HIDE = 41;
  public static final int MENU_TEXT_LINK = 42;
  
  public static final int MENU_HELP = 43;
  public static final int MENU_HELP_TOPICS = 44;
  public static final int MENU_HELP_TUTORIAL = 45;
  public static final int MENU_HELP_ABOUT = 46;
  public static final int MENU_MAX = 46;
  
  /**
   * Bars 1 to 8 each pair with an element or tool kind by name. The three bars declared after
   * BAR_MAX are negative, so a loop from 1 to BAR_MAX never reaches them.
   */
  public static final int BAR_FIGURE = 1;
  public static final int BAR_RELATIONSHIP = 2;
  public static final int BAR_PARENT = 3;
  public static final int BAR_CHILD = 4;
  public static final int BAR_FAMILY = 5;
  public static final int BAR_FAMILYTAG = 6;
  public static final int BAR_LABEL = 7;
  public static final int BAR_HOUSEHOLD = 8;
  public static final int BAR_MAX = 8;
  /**
   * BAR_TASKS, BAR_TOOLS and BAR_EDIT are -1, -2 and -3, and they are declared in the order -2,
   * -1, -3.
   */
  public static final int BAR_TOOLS = -2;
  public static final int BAR_TASKS = -1;
  public static final int BAR_EDIT = -3;
  
  /**
   * Button IDs are grouped in ranges: tasks 1 to 15, tools 16 to 21, edit 22, figures 23 to 54,
   * relationships 55 to 70, parent styles 71 to 72, family styles 73 to 76, family tags 77 to 80,
   * child styles 81, 82 and 86, labels 87 to 90, and households 91 to 92.
   */
  public static final int BUTTON_TASK_NEW = 1;
  public static final int BUTTON_TASK_OPEN = 2;
  public static final int BUTTON_TASK_SAVE = 3;
  public static final int BUTTON_TASK_IMPORT = 4;
  public static final int BUTTON_TASK_EXPORT = 5;
  public static final int BUTTON_TASK_SNAPSHOT = 6;
  public static final int BUTTON_TASK_PRINT = 7;
  public static final int BUTTON_TASK_UNDO = 8;
  public static final int BUTTON_TASK_REDO = 9;
  public static final int BUTTON_TASK_CENTER = 10;
  public static final int BUTTON_TASK_FORMAT = 11;
  public static final int BUTTON_TASK_ERASE = 12;
  public static final int BUTTON_TASK_ZOOM_IN = 13;
  public static final int BUTTON_TASK_NO_ZOOM = 14;
  public static final int BUTTON_TASK_ZOOM_OUT = 15;
  public static final int BUTTON_TOOL_SELECTION = 16;
  public static final int BUTTON_TOOL_FIGURE = 17;
  public static final int BUTTON_TOOL_RELATIONSHIP = 18;
  public static final int BUTTON_TOOL_HOUSEHOLD = 19;
  public static final int BUTTON_TOOL_FAMILYTAG = 20;
  public static final int BUTTON_TOOL_LABEL = 21;
  public static final int BUTTON_EDIT = 22;
  public static final int BUTTON_FIGURE_MALE = 23;
  public static final int BUTTON_FIGURE_FEMALE = 24;
  public static final int BUTTON_FIGURE_PREGNANCY = 25;
  public static final int BUTTON_FIGURE_THERAPIST = 26;
  public static final int BUTTON_FIGURE_PET = 27;
  public static final int BUTTON_FIGURE_SECRET = 28;
  public static final int BUTTON_FIGURE_IP = 29;
  public static final int BUTTON_FIGURE_DEAD = 30;
  public static final int BUTTON_FIGURE_HOMOSEXUAL = 31;
  public static final int BUTTON_FIGURE_BISEXUAL = 32;
  public static final int BUTTON_FIGURE_F2M = 33;
  public static final int BUTTON_FIGURE_M2F = 34;
  public static final int BUTTON_FIGURE_DISTURBED = 35;
  public static final int BUTTON_FIGURE_ALCOHOLIC = 36;
  public static final int BUTTON_FIGURE_SUSPECTED = 37;
  public static final int BUTTON_FIGURE_RECOVERING = 38;
  /**
   * The sixteen custom figure buttons are contiguous, 39 to 54, so BUTTON_FIGURE_CUSTOM_A + 15 is
   * BUTTON_FIGURE_CUSTOM_P.
   */
  public static final int BUTTON_FIGURE_CUSTOM_A = 39;
  public static final int BUTTON_FIGURE_CUSTOM_B = 40;
  public static final int BUTTON_FIGURE_CUSTOM_C = 41;
  public static final int BUTTON_FIGURE_CUSTOM_D = 42;
  public static final int BUTTON_FIGURE_CUSTOM_E = 43;
  public static final int BUTTON_FIGURE_CUSTOM_F = 44;
  public static final int BUTTON_FIGURE_CUSTOM_G = 45;
  public static final int BUTTON_FIGURE_CUSTOM_H = 46;
  public static final int BUTTON_FIGURE_CUSTOM_I = 47;
  public static final int BUTTON_FIGURE_CUSTOM_J = 48;
  public static final int BUTTON_FIGURE_CUSTOM_K = 49;
  public static final int BUTTON_FIGURE_CUSTOM_L = 50;
  public static final int BUTTON_FIGURE_CUSTOM_M = 51;
  public static final int BUTTON_FIGURE_CUSTOM_N = 52;
  public static final int BUTTON_FIGURE_CUSTOM_O = 53;
  public static final int BUTTON_FIGURE_CUSTOM_P = 54;
  public static final int BUTTON_RELATIONSHIP_SINGLE = 55;
  public static final int BUTTON_RELATIONSHIP_DOTTED = 56;
  public static final int BUTTON_RELATIONSHIP_DOUBLE = 57;
  public static final int BUTTON_RELATIONSHIP_TRIPLE = 58;
  public static final int BUTTON_RELATIONSHIP_CONFLICT = 59;
  public static final int BUTTON_RELATIONSHIP_ROUGH = 60;
  public static final int BUTTON_RELATIONSHIP_CUT = 61;
  public static final int BUTTON_RELATIONSHIP_REPAIRED = 62;
  public static final int BUTTON_RELATIONSHIP_ADOPTED = 63;
  public static final int BUTTON_RELATIONSHIP_SPIRITUAL = 64;
  public static final int BUTTON_RELATIONSHIP_LEFT = 65;
  public static final int BUTTON_RELATIONSHIP_RIGHT = 66;
  public static final int BUTTON_RELATIONSHIP_LEFT_HOLLOW = 67;
  public static final int BUTTON_RELATIONSHIP_RIGHT_HOLLOW = 68;
  public static final int BUTTON_RELATIONSHIP_LEFT_DOUBLE = 69;
  public static final int BUTTON_RELATIONSHIP_RIGHT_DOUBLE = 70;
  public static final int BUTTON_PARENTSTYLE_SOLID = 71;
  public static final int BUTTON_PARENTSTYLE_DOUBLE = 72;
  public static final int BUTTON_FAMILYSTYLE_SOLID = 73;
  public static final int BUTTON_FAMILYSTYLE_DOTTED = 74;
  public static final int BUTTON_FAMILYSTYLE_SOLIDANDDOTTED = 75;
  public static final int BUTTON_FAMILYSTYLE_AFFAIR = 76;
  public static final int BUTTON_FAMILYTAG_SEPARATION = 77;
  public static final int BUTTON_FAMILYTAG_DIVORCE = 78;
  public static final int BUTTON_FAMILYTAG_RECONCILIATION = 79;
  public static final int BUTTON_FAMILYTAG_DIVORCEANDRECONCILIATION = 80;
  public static final int BUTTON_CHILD_DOTTED = 81;
  public static final int BUTTON_CHILD_SOLIDANDDOTTED = 82;
  /**
   * The values 83 to 85 are not assigned. The button range is therefore not dense, and BUTTON_MAX
   * (92) exceeds the 89 named buttons.
   */
  public static final int BUTTON_CHILD_IDENTICAL_TWIN = 86;
  public static final int BUTTON_LABEL_BOLD = 87;
  public static final int BUTTON_LABEL_ITALIC = 88;
  public static final int BUTTON_LABEL_LEFT = 89;
  public static final int BUTTON_LABEL_RIGHT = 90;
  public static final int BUTTON_HOUSEHOLD_DOTTED = 91;
  public static final int BUTTON_HOUSEHOLD_SOLID = 92;
  public static final int BUTTON_MAX = 92;
  
  /**
   * Key codes are declared out of numeric order, but each value from 1 to 51 is used exactly once.
   * To find the next free code, read KEY_MAX rather than the last line of the block.
   */
  public static final int KEY_PENCOLOR = 6;
  public static final int KEY_DRAW = 1;
  public static final int KEY_FILLCOLOR = 7;
  public static final int KEY_FIGURESIZE = 16;
  public static final int KEY_FONTFACE = 8;
  public static final int KEY_TRANSGENDER = 46;
  public static final int KEY_EMPHASIZE = 2;
  public static final int KEY_FONTSIZE = 9;
  public static final int KEY_FONTSTYLE = 10;
  public static final int KEY_FONTCOLOR = 11;
  public static final int KEY_FIGURE = 15;
  public static final int KEY_BLEND = 12;
  public static final int KEY_HIDE = 13;
  public static final int KEY_ALIGNMENT = 14;
  public static final int KEY_DEAD = 17;
  public static final int KEY_HOMOSEXUAL = 18;
  public static final int KEY_CHILD_CULTURE = 47;
  public static final int KEY_INDEX_PERSON = 19;
  
  public static final int KEY_DISTURBED = 20;
  public static final int KEY_ALCOHOLIC = 21;
  public static final int KEY_RELATIONSHIP = 22;
  
  /**
   * The custom keys are not contiguous: A to D are 27 to 30, and E to P are 33 to 44. KEY_CUSTOM_A
   * + 4 is 31, which is KEY_FAMILYTAG, not KEY_CUSTOM_E (33), so a letter-to-key mapping must step
   * over that gap.
   */
  public static final int KEY_CUSTOM_E = 33;
  public static final int KEY_CUSTOM_A = 27;
  public static final int KEY_CUSTOM_H = 36;
  public static final int KEY_CUSTOM_B = 28;
  public static final int KEY_CUSTOM_F = 34;
  public static final int KEY_CUSTOM_G = 35;
  public static final int KEY_CUSTOM_I = 37;
  public static final int KEY_CUSTOM_J = 38;
  public static final int KEY_CUSTOM_K = 39;
  public static final int KEY_CUSTOM_L = 40;
  public static final int KEY_CUSTOM_C = 29;
  public static final int KEY_CUSTOM_D = 30;
  public static final int KEY_CUSTOM_M = 41;
  public static final int KEY_CUSTOM_N = 42;
  public static final int KEY_CUSTOM_O = 43;
  public static final int KEY_CUSTOM_P = 44;
  public static final int KEY_RELATIONSHIP_CONFLICT = 23;
  public static final int KEY_RELATIONSHIP_LEFT = 25;
  public static final int KEY_RELATIONSHIP_RIGHT = 26;
  public static final int KEY_RELATIONSHIP_CUT = 24;
  public static final int KEY_FAMILYSTYLE = 4;
  public static final int KEY_CHILDSTYLE = 5;
  public static final int KEY_PARENTSTYLE = 3;
  public static final int KEY_FAMILYTAG = 31;
  public static final int KEY_ORIENTATION = 32;
  public static final int KEY_HOUSEHOLD = 51;
  public static final int KEY_REMISSION = 50;
  public static final int KEY_SUSPECTED = 49;
  public static final int KEY_TWIN = 48;
  public static final int KEY_LOCKED = 45;
  /**
   * KEY_MAX equals KEY_HOUSEHOLD (51). A key appended at 52 also requires raising this bound.
   */
  public static final int KEY_MAX = 51;
}
