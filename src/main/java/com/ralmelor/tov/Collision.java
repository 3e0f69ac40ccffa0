/*
 * Builds one java.awt.geom.Area out of a fixed set of polygon outlines whose coordinates all fall
 * within 0 to 6144 on both axes. The constructor traces every outline into a single GeneralPath,
 * starting each with moveTo and finishing it with closePath. It then converts the finished path
 * into the public area field, which is the only result other code can reach. Nothing needs to be
 * called after construction, and no state is shared beyond that one field.
 */
package com.ralmelor.tov;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

public class Collision {
    /**
     * Used only inside the constructor to build the outlines; every moveTo below starts a separate
     * subpath in this one path, so all outlines share the same winding rule when the area is
     * built.
     */
    private GeneralPath path;
    /**
     * Public and not final, so any code holding a Collision can query it, for example with
     * contains or intersects, and can also reassign it. It is set only once, at the end of the
     * constructor.
     */
    public Area area;

    // Builds the level's solid regions as closed outlines and turns them into one area.
    public Collision() {
        // The no-argument GeneralPath uses the non-zero winding rule and float coordinates. Every
        // whole number up to 6144 is stored exactly in a float, so none of the corner points below
        // are rounded.
        path = new GeneralPath();

        // The first outline starts at the bottom-left corner (0,6144) and climbs the left edge to
        // y=3003. It then follows a jagged contour across to x=6144 at y=3042 and drops to
        // (6144,6144), and closePath returns along the bottom edge. The enclosed region is
        // therefore the band between the contour and the bottom of the space.
        path.moveTo(0, 6144);
        path.lineTo(0, 3003);
        path.lineTo(210, 3003);
        path.lineTo(258, 3027);
        path.lineTo(258, 3381);
        path.lineTo(282, 3393);
        path.lineTo(546, 3525);
        path.lineTo(546, 4134);
        path.lineTo(567, 4143);
        path.lineTo(1791, 4755);
        path.lineTo(1980, 4755);
        path.lineTo(1980, 4722);
        path.lineTo(1092, 4266);
        path.lineTo(1092, 4068);
        path.lineTo(1134, 4047);
        path.lineTo(1146, 4047);
        path.lineTo(2232, 4590);
        path.lineTo(2232, 4647);
        path.lineTo(2154, 4716);
        path.lineTo(2154, 4824);
        path.lineTo(2241, 4824);
        path.lineTo(2241, 4764);
        path.lineTo(2277, 4746);
        path.lineTo(2304, 4758);
        path.lineTo(2334, 4758);
        path.lineTo(2406, 4794);
        path.lineTo(2406, 4860);
        path.lineTo(2412, 4860);
        path.lineTo(2412, 4917);
        path.lineTo(2460, 4917);
        path.lineTo(2460, 4866);
        path.lineTo(2484, 4866);
        path.lineTo(2484, 4920);
        path.lineTo(2532, 4920);
        path.lineTo(2574, 4941);
        path.lineTo(2574, 5007);
        path.lineTo(2658, 5007);
        path.lineTo(2658, 4857);
        path.lineTo(2775, 4857);
        path.lineTo(2775, 4848);
        path.lineTo(2814, 4848);
        path.lineTo(2814, 4869);
        path.lineTo(2847, 4869);
        path.lineTo(2847, 4848);
        path.lineTo(2886, 4848);
        path.lineTo(2886, 4857);
        path.lineTo(3000, 4857);
        path.lineTo(3000, 5007);
        path.lineTo(3042, 5007);
        path.lineTo(3294, 4881);
        path.lineTo(3375, 4881);
        path.lineTo(3375, 4857);
        path.lineTo(3408, 4857);
        path.lineTo(3408, 4878);
        path.lineTo(3444, 4878);
        path.lineTo(3444, 4851);
        path.lineTo(3462, 4851);
        path.lineTo(3462, 4863);
        path.lineTo(3516, 4863);
        path.lineTo(3516, 4881);
        path.lineTo(3690, 4881);
        path.lineTo(3690, 4866);
        path.lineTo(3729, 4863);
        path.lineTo(3747, 4863);
        path.lineTo(3747, 4881);
        path.lineTo(3918, 4881);
        path.lineTo(3972, 4842);
        path.lineTo(3990, 4842);
        path.lineTo(3990, 4857);
        path.lineTo(4068, 4857);
        path.lineTo(4068, 4881);
        path.lineTo(4455, 4881);
        path.lineTo(4455, 4866);
        path.lineTo(4473, 4866);
        path.lineTo(4473, 4881);
        path.lineTo(4494, 4881);
        path.lineTo(4995, 4629);
        path.lineTo(5025, 4629);
        // Between x=4872 and x=5481 the contour dips down as far as y=5739 before rising again at
        // x=5334. This carves a pocket out of the bottom band, and the three small outlines at the
        // end of the constructor sit inside it: they span x 5019 to 5334 and y 5286 to 5583.
        path.lineTo(5025, 5124);
        path.lineTo(4872, 5193);
        path.lineTo(4872, 5601);
        path.lineTo(5148, 5739);
        path.lineTo(5193, 5739);
        path.lineTo(5481, 5595);
        path.lineTo(5481, 5187);
        path.lineTo(5334, 5124);
        path.lineTo(5334, 3880);
        path.lineTo(5343, 3830);
        path.lineTo(5682, 3660);
        path.lineTo(5682, 3042);
        path.lineTo(6144, 3042);
        path.lineTo(6144, 6144);
        // Without closePath the last point (6144,6144) would not be joined back to (0,6144). The
        // next moveTo then begins an independent outline rather than continuing this one.
        path.closePath();

        // Covers the top-left corner, reaching down to y=2544 at the left edge. On screen, with y
        // growing downward, this outline runs counterclockwise, while the first outline runs
        // clockwise. Under the non-zero rule, a spot covered by two outlines traced in opposite
        // directions gets winding zero and drops out of the area. Any new outline that overlaps an
        // existing one therefore has to follow that outline's direction.
        path.moveTo(0, 2544);
        path.lineTo(408, 2544);
        path.lineTo(408, 1938);
        path.lineTo(900, 1686);
        path.lineTo(900, 1602);
        path.lineTo(1350, 1353);
        path.lineTo(1788, 1353);
        path.lineTo(1788, 1242);
        path.lineTo(1869, 1242);
        path.lineTo(1869, 1164);
        path.lineTo(1779, 1164);
        path.lineTo(1695, 1122);
        path.lineTo(1695, 0);
        path.lineTo(0, 0);
        path.closePath();

        // Covers the top-right corner from x=2151 to x=6144, reaching down to y=2517 at the right
        // edge. Together with the previous outline it leaves an uncovered shaft from the top edge.
        // The shaft is 456 wide at y=0 (2151-1695) and narrows to 105 between y=1164 and y=1242
        // (1974-1869).
        path.moveTo(2151, 0);
        path.lineTo(2151, 1119);
        path.lineTo(2061, 1164);
        path.lineTo(1974, 1164);
        path.lineTo(1974, 1242);
        path.lineTo(2052, 1242);
        path.lineTo(2052, 1359);
        path.lineTo(4674, 1359);
        path.lineTo(4674, 1739);
        path.lineTo(5379, 2105);
        path.lineTo(5379, 2517);
        path.lineTo(6144, 2517);
        path.lineTo(6144, 0);
        path.closePath();

        // From here on, each outline is a small closed polygon lying between the large outer
        // shapes. Most are rectangles, some with bevelled corners or small notches.
        path.moveTo(1137, 1656);
        path.lineTo(1317, 1566);
        path.lineTo(1860, 1566);
        path.lineTo(1860, 1788);
        path.lineTo(1137, 1788);
        path.closePath();

        // A plain rectangle 567 wide (2550-1983) and 213 tall (1779-1566), traced right, down,
        // left and up, which is clockwise on screen. A point such as (2000,1600) falls inside it.
        path.moveTo(1983, 1566);
        path.lineTo(2550, 1566);
        path.lineTo(2550, 1779);
        path.lineTo(1983, 1779);
        path.closePath();

        path.moveTo(2709, 1566);
        path.lineTo(3558, 1566);
        path.lineTo(3558, 1754);
        path.lineTo(2709, 1754);
        path.closePath();

        path.moveTo(3774, 1662);
        path.lineTo(3810, 1662);
        path.lineTo(3810, 1563);
        path.lineTo(4056, 1563);
        path.lineTo(4056, 1695);
        path.lineTo(4017, 1695);
        path.lineTo(4017, 1755);
        path.lineTo(3774, 1755);
        path.closePath();

        // The straight right and top edges meet a bevelled lower corner: from (4407,2034) the edge
        // steps through (4404,2046) and (4362,2085) before running back to x=4200.
        path.moveTo(4200, 1581);
        path.lineTo(4407, 1581);
        path.lineTo(4407, 2034);
        path.lineTo(4404, 2046);
        path.lineTo(4362, 2085);
        path.lineTo(4209, 2001);
        path.lineTo(4200, 1992);
        path.closePath();
        // A slanted strip whose top edge rises from (4560,1974) to (5130,2211). Its upper-left
        // corner is clipped by the short segment from (4602,1953) to (4614,1953).
        path.moveTo(4560, 1974);
        path.lineTo(4602, 1953);
        path.lineTo(4614, 1953);
        path.lineTo(5130, 2211);
        path.lineTo(5130, 2214);
        path.lineTo(5133, 2403);
        path.lineTo(5088, 2445);
        path.lineTo(4560, 2169);
        path.closePath();

        path.moveTo(4200, 2217);
        path.lineTo(4242, 2196);
        path.lineTo(4254, 2196);
        path.lineTo(4728, 2433);
        path.lineTo(4731, 2436);
        path.lineTo(4731, 2472);
        path.lineTo(4668, 2544);
        path.lineTo(4200, 2544);
        path.closePath();

        path.moveTo(3777, 1869);
        path.lineTo(4017, 1869);
        path.lineTo(4017, 2532);
        path.lineTo(3795, 2532);
        path.lineTo(3777, 2499);
        path.closePath();

        path.moveTo(2709, 1944);
        path.lineTo(3558, 1944);
        path.lineTo(3558, 2154);
        path.lineTo(2709, 2154);
        path.closePath();

        path.moveTo(1710, 1944);
        path.lineTo(2553, 1944);
        path.lineTo(2553, 2172);
        path.lineTo(1710, 2172);
        path.closePath();

        path.moveTo(591, 2022);
        path.lineTo(711, 1965);
        path.lineTo(747, 1965);
        path.lineTo(747, 1944);
        path.lineTo(1440, 1944);
        path.lineTo(1440, 2169);
        path.lineTo(591, 2169);
        path.closePath();

        path.moveTo(591, 2319);
        path.lineTo(1440, 2319);
        path.lineTo(1440, 2520);
        path.lineTo(591, 2520);
        path.closePath();

        path.moveTo(1710, 2319);
        path.lineTo(2637, 2319);
        path.lineTo(2637, 2541);
        path.lineTo(1710, 2541);
        path.closePath();

        path.moveTo(2781, 2319);
        path.lineTo(3558, 2319);
        path.lineTo(3558, 2535);
        path.lineTo(2754, 2535);
        path.lineTo(2754, 2412);
        path.lineTo(2781, 2412);
        path.closePath();

        // This band and the next three all span y=2697 to y=2940 and run side by side across the
        // full width. The gaps between them are 117 wide each: 1632-1515, 3726-3609 and 5304-5187.
        path.moveTo(0, 2676);
        path.lineTo(405, 2676);
        // A 3-wide step at x=405 to 408 raises the top edge to y=2664, and a matching step lowers
        // the bottom edge to y=2970.
        path.lineTo(405, 2664);
        path.lineTo(408, 2664);
        path.lineTo(408, 2697);
        path.lineTo(1515, 2697);
        path.lineTo(1515, 2940);
        path.lineTo(408, 2940);
        path.lineTo(408, 2970);
        path.lineTo(405, 2970);
        path.lineTo(405, 2949);
        path.lineTo(0, 2949);
        path.closePath();

        path.moveTo(1632, 2697);
        path.lineTo(3609, 2697);
        path.lineTo(3609, 2940);
        path.lineTo(1632, 2940);
        path.closePath();

        path.moveTo(3726, 2697);
        path.lineTo(5187, 2697);
        path.lineTo(5187, 2940);
        path.lineTo(3726, 2940);
        path.closePath();

        // The last band reaches the right edge at x=6144. It has the same small 3-wide steps near
        // x=5955 to 5961 that the first band has near the left edge.
        path.moveTo(5304, 2697);
        path.lineTo(5955, 2697);
        path.lineTo(5955, 2664);
        path.lineTo(5958, 2664);
        path.lineTo(5958, 2667);
        path.lineTo(6144, 2667);
        path.lineTo(6144, 2949);
        path.lineTo(5961, 2949);
        path.lineTo(5961, 2970);
        path.lineTo(5958, 2970);
        path.lineTo(5958, 2940);
        path.lineTo(5304, 2940);
        path.closePath();

        // From here the small outlines sit below the bands, between y=3110 and about 4730, so they
        // lie above the jagged contour of the first outline.
        path.moveTo(462, 3111);
        path.lineTo(951, 3111);
        path.lineTo(951, 3360);
        path.lineTo(876, 3444);
        path.lineTo(462, 3231);
        path.closePath();

        path.moveTo(1092, 3111);
        path.lineTo(1332, 3111);
        path.lineTo(1332, 3672);
        path.lineTo(1152, 3774);
        path.lineTo(1092, 3735);
        path.closePath();

        path.moveTo(1467, 3189);
        path.lineTo(1674, 3189);
        path.lineTo(1674, 3648);
        path.lineTo(1623, 3693);
        path.lineTo(1467, 3600);
        path.closePath();

        path.moveTo(744, 3591);
        path.lineTo(786, 3570);
        path.lineTo(795, 3570);
        path.lineTo(951, 3648);
        path.lineTo(951, 4131);
        path.lineTo(906, 4173);
        path.lineTo(744, 4086);
        path.closePath();

        path.moveTo(1245, 3897);
        path.lineTo(1443, 3798);
        path.lineTo(1455, 3798);
        path.lineTo(1965, 4053);
        path.lineTo(1965, 4089);
        path.lineTo(1740, 4212);
        path.lineTo(1245, 3969);
        path.closePath();

        path.moveTo(1980, 4233);
        path.lineTo(1983, 4230);
        path.lineTo(2121, 4161);
        path.lineTo(2133, 4161);
        path.lineTo(2541, 4365);
        path.lineTo(2544, 4368);
        path.lineTo(2544, 4404);
        path.lineTo(2421, 4515);
        path.lineTo(1980, 4278);
        path.closePath();

        path.moveTo(2313, 3996);
        path.lineTo(2769, 3996);
        path.lineTo(2769, 4185);
        path.lineTo(2496, 4185);
        path.lineTo(2313, 4077);
        path.closePath();

        path.moveTo(1776, 3609);
        path.lineTo(2427, 3609);
        path.lineTo(2427, 3834);
        path.lineTo(1935, 3834);
        path.lineTo(1788, 3762);
        path.lineTo(1776, 3726);
        path.closePath();

        path.moveTo(1773, 3111);
        path.lineTo(1839, 3111);
        path.lineTo(1839, 3126);
        path.lineTo(1929, 3126);
        path.lineTo(1929, 3111);
        path.lineTo(2424, 3111);
        path.lineTo(2424, 3315);
        path.lineTo(1776, 3315);
        path.lineTo(1776, 3168);
        path.lineTo(1773, 3132);
        path.closePath();

        path.moveTo(2553, 3110);
        path.lineTo(2766, 3110);
        path.lineTo(2766, 3800);
        path.lineTo(2553, 3800);
        path.closePath();

        path.moveTo(2910, 3111);
        path.lineTo(3633, 3111);
        path.lineTo(3633, 3168);
        path.lineTo(3624, 3168);
        path.lineTo(3624, 3276);
        path.lineTo(3621, 3279);
        path.lineTo(3621, 3330);
        path.lineTo(2931, 3330);
        path.lineTo(2910, 3267);
        path.closePath();

        path.moveTo(3696, 3111);
        path.lineTo(3897, 3111);
        path.lineTo(3897, 3485);
        path.lineTo(3705, 3485);
        path.lineTo(3705, 3168);
        path.lineTo(3696, 3168);
        path.closePath();

        path.moveTo(3984, 3111);
        path.lineTo(4833, 3111);
        path.lineTo(4833, 3305);
        path.lineTo(3984, 3305);
        path.closePath();

        path.moveTo(4956, 3111);
        path.lineTo(5187, 3111);
        path.lineTo(5187, 3321);
        path.lineTo(4956, 3321);
        path.closePath();

        path.moveTo(5304, 3111);
        path.lineTo(5526, 3111);
        path.lineTo(5526, 3514);
        path.lineTo(5472, 3543);
        path.lineTo(5358, 3649);
        path.lineTo(5307, 3606);
        path.lineTo(5307, 3507);
        path.lineTo(5304, 3504);
        path.closePath();

        // Shaped like an L: the top part spans x 4458 to 5184, and a leg 189 wide (4647-4458)
        // drops down to y=3837. A 66-wide bump (4797-4731) on the top edge rises 12 units to
        // y=3450.
        path.moveTo(4458, 3438);
        path.lineTo(4731, 3438);
        path.lineTo(4731, 3450);
        path.lineTo(4797, 3450);
        path.lineTo(4797, 3438);
        path.lineTo(5184, 3438);
        path.lineTo(5184, 3645);
        path.lineTo(4647, 3645);
        path.lineTo(4647, 3837);
        path.lineTo(4458, 3837);
        path.closePath();

        path.moveTo(3492, 3615);
        path.lineTo(4347, 3615);
        path.lineTo(4347, 3837);
        path.lineTo(3504, 3837);
        path.lineTo(3504, 3672);
        path.lineTo(3492, 3672);
        path.closePath();

        path.moveTo(2910, 3615);
        path.lineTo(3432, 3615);
        path.lineTo(3432, 3672);
        path.lineTo(3423, 3672);
        path.lineTo(3423, 3824);
        path.lineTo(2901, 3824);
        path.lineTo(2901, 3711);
        path.lineTo(2910, 3711);
        path.closePath();

        path.moveTo(2922, 3996);
        path.lineTo(3699, 3996);
        path.lineTo(3699, 4155);
        path.lineTo(3693, 4161);
        path.lineTo(3693, 4200);
        path.lineTo(2895, 4200);
        path.lineTo(2895, 4089);
        path.lineTo(2922, 4089);
        path.closePath();

        path.moveTo(3855, 3996);
        path.lineTo(4347, 3996);
        path.lineTo(4347, 4212);
        path.lineTo(3858, 4212);
        path.closePath();

        // The right part rises from y=3996 up to y=3795 between x=4734 and 4986. The bottom edge
        // slopes slightly, from y=4194 at x=4986 to y=4191 at x=4458.
        path.moveTo(4458, 3996);
        path.lineTo(4734, 3996);
        path.lineTo(4734, 3795);
        path.lineTo(4986, 3795);
        path.lineTo(4986, 4194);
        path.lineTo(4458, 4191);
        path.closePath();

        path.moveTo(3114, 4365);
        path.lineTo(3603, 4365);
        path.lineTo(3603, 4656);
        path.lineTo(3114, 4656);
        path.closePath();

        path.moveTo(3732, 4365);
        path.lineTo(4158, 4365);
        path.lineTo(4158, 4443);
        path.lineTo(3756, 4665);
        path.lineTo(3732, 4629);
        path.closePath();

        path.moveTo(4143, 4611);
        path.lineTo(4635, 4365);
        path.lineTo(4986, 4365);
        path.lineTo(4986, 4440);
        path.lineTo(4443, 4728);
        path.lineTo(4206, 4728);
        path.lineTo(4206, 4692);
        path.lineTo(4143, 4647);
        path.closePath();

        // These last three outlines fill part of the pocket carved into the first outline. This
        // one and the next mirror each other around x=5176.5: 5019+5334 = 5211+5142 = 10353, which
        // is twice 5176.5.
        path.moveTo(5019, 5286);
        path.lineTo(5142, 5286);
        path.lineTo(5142, 5343);
        path.lineTo(5082, 5343);
        path.lineTo(5082, 5433);
        path.lineTo(5019, 5433);
        path.closePath();

        path.moveTo(5211, 5286);
        path.lineTo(5334, 5286);
        path.lineTo(5334, 5433);
        path.lineTo(5271, 5433);
        path.lineTo(5271, 5343);
        path.lineTo(5211, 5343);
        path.closePath();

        // A T-like base 315 wide (5334-5019) along y 5508 to 5583, with a stem rising from x=5133
        // to 5220. Two 3-wide spikes on top of the stem reach up to y=5367.
        path.moveTo(5133, 5382);
        path.lineTo(5148, 5382);
        path.lineTo(5148, 5367);
        path.lineTo(5151, 5367);
        path.lineTo(5151, 5382);
        path.lineTo(5202, 5382);
        path.lineTo(5202, 5367);
        path.lineTo(5205, 5367);
        path.lineTo(5205, 5382);
        path.lineTo(5220, 5382);
        path.lineTo(5220, 5508);
        path.lineTo(5334, 5508);
        path.lineTo(5334, 5583);
        path.lineTo(5019, 5583);
        path.lineTo(5019, 5508);
        path.lineTo(5133, 5508);
        path.closePath();

        // Area turns the path into non-overlapping enclosed regions, applying the non-zero winding
        // rule to every subpath at once. It must come after the final closePath so that every
        // outline above is included.
        area = new Area(path);
    }
}
