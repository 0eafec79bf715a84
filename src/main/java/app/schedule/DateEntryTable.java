/*
 * Maps a `Date` to an int index and an index to a pair of strings, as a `BaseEntryTable` subclass.
 * `dateToIndex` takes the base class's date number and subtracts 19000000. `getEntries` first asks
 * `findPrimaryEntries`, which is not defined in this class, and falls back to `findRangeEntries`.
 * That fallback is a chain of inclusive integer range tests over fixed string pairs. A non-null
 * primary answer always wins, and an index that neither lookup covers yields null.
 */
package app.schedule;

import java.util.Date;

/**
 * Lookup table keyed by date numbers: each inclusive range of date numbers
 * maps to a pair of strings.
 */
public class DateEntryTable extends BaseEntryTable {

    /** Returns the pair for the range containing the given number, or null when no range matches. */
    private String[] findRangeEntries(int i) {
        // Tests run top to bottom and the first hit returns. Each listed start is above the
        // previous range's end, so at most one range can match a given index and reordering would
        // not change results. Both bounds are inclusive: 1110211 and 1110317 return this first
        // pair, while 1110210 and anything lower fail every test and reach the final null. Each
        // hit builds a new two-element array, so a caller that edits the returned array does not
        // affect later lookups.
        if (i >= 1110211 && i <= 1110317) return new String[]{
                "S2F0eSBQZXJyeSDigKIgS2FueWUgV2VzdA==",
                "RS5ULg==",
        };
        // Starts exactly one above the previous end, 1110317, so 1110317 and 1110318 fall in
        // adjacent ranges with no unmatched index between them. Most neighbouring ranges below
        // follow this back-to-back pattern.
        if (i >= 1110318 && i <= 1110426) return new String[]{
                "UGl0YnVsbCDigKIgTmUtWW8g4oCiIEFmcm9qYWNrIOKAoiBOYXllcg==",
                "R2l2ZSBNZSBFdmVyeXRoaW5n",
        };
        // A twelve-number range: 1110508 − 1110427 + 1 = 12, so 1110427, 1110450 and 1110508 all
        // return this pair.
        if (i >= 1110427 && i <= 1110508) return new String[]{
                "Tmlja2kgTWluYWo=",
                "U3VwZXIgQmFzcw==",
        };
        if (i >= 1110509 && i <= 1110523) return new String[]{
                "TGFkeSBHYWdh",
                "VGhlIEVkZ2UgT2YgR2xvcnk=",
        };
        if (i >= 1110524 && i <= 1110605) return new String[]{
                "VGhlIFdhbnRlZA==",
                "R2xhZCBZb3UgQ2FtZQ==",
        };
        // The first string here is repeated verbatim in several later ranges, so it does not
        // identify a single range. Only the index selects a pair, and the two strings must be read
        // together.
        if (i >= 1110606 && i <= 1110620) return new String[]{
                "S2F0eSBQZXJyeQ==",
                "TGFzdCBGcmlkYXkgTmlnaHQgKFQuRy5JLkYuKQ==",
        };
        if (i >= 1110621 && i <= 1110704) return new String[]{
                "TWFyb29uIDUg4oCiIENocmlzdGluYSBBZ3VpbGVyYQ==",
                "TW92ZXMgTGlrZSBKYWdnZXI=",
        };
        // The test is plain integer comparison with no calendar check. Every integer from 1110705
        // to 1110815 matches, including values such as 1110750 or 1110799, not only the listed
        // endpoints.
        if (i >= 1110705 && i <= 1110815) return new String[]{
                "R290eWUg4oCiIEtpbWJyYQ==",
                "U29tZWJvZHkgVGhhdCBJIFVzZWQgVG8gS25vdw==",
        };
        if (i >= 1110816 && i <= 1110915) return new String[]{
                "TWFja2xlbW9yZSArIFJ5YW4gTGV3aXMg4oCiIFJheSBEYWx0b24=",
                "Q2Fu4oCZdCBIb2xkIFVz",
        };
        // A four-number range, 1110916 through 1110919. The index 1110915 belongs to the range
        // above, and 1110920 moves on to the next test.
        if (i >= 1110916 && i <= 1110919) return new String[]{
                "TE1GQU8=",
                "U2V4eSBBbmQgSSBLbm93IEl0",
        };
        // Covers exactly two indexes, 1110920 and 1110921; a bound change by one here would
        // swallow or drop a neighbour.
        if (i >= 1110920 && i <= 1110921) return new String[]{
                "Q2FybHkgUmFlIEplcHNlbg==",
                "Q2FsbCBNZSBNYXliZQ==",
        };
        if (i >= 1110922 && i <= 1111026) return new String[]{
                "UmloYW5uYSDigKIgQ2FsdmluIEhhcnJpcw==",
                "V2UgRm91bmQgTG92ZQ==",
        };
        if (i >= 1111027 && i <= 1111118) return new String[]{
                "S2VsbHkgQ2xhcmtzb24=",
                "U3Ryb25nZXIgKFdoYXQgRG9lc27igJl0IEtpbGwgWW91KQ==",
        };
        if (i >= 1111119 && i <= 1111201) return new String[]{
                "RHJha2Ug4oCiIFJpaGFubmE=",
                "VGFrZSBDYXJl",
        };
        if (i >= 1111202 && i <= 1111212) return new String[]{
                "VHlnYQ==",
                "UmFjayBDaXR5",
        };
        if (i >= 1111213 && i <= 1111218) return new String[]{
                "RGF2aWQgR3VldHRhIOKAoiBOaWNraSBNaW5hag==",
                "VHVybiBNZSBPbg==",
        };
        // Spans from 1111219 to 1120201, so by numeric comparison it also matches every integer in
        // between, such as 1111250 or 1120050, even though those lie past the other ranges' usual
        // last-four-digit values.
        if (i >= 1111219 && i <= 1120201) return new String[]{
                "RmxvIFJpZGEg4oCiIFNpYQ==",
                "V2lsZCBPbmVz",
        };
        // Lower and upper bounds are equal, so only 1120202 itself matches. The index 1120201 was
        // already claimed by the wider range above, and 1120203 goes on to the next test.
        if (i >= 1120202 && i <= 1120202) return new String[]{
                "VHJhaW4=",
                "RHJpdmUgQnk=",
        };
        if (i >= 1120203 && i <= 1120206) return new String[]{
                "TWFkb25uYSDigKIgTmlja2kgTWluYWog4oCiIE0uSS5BLg==",
                "R2l2ZSBNZSBBbGwgWW91ciBMdXZpbuKAmQ==",
        };
        if (i >= 1120207 && i <= 1120212) return new String[]{
                "Q2hyaXMgQnJvd24=",
                "VHVybiBVcCBUaGUgTXVzaWM=",
        };
        // Another single-number range, 1120213 only. Its first string is the same one returned by
        // an earlier range, which is why callers cannot key anything on the first string alone.
        if (i >= 1120213 && i <= 1120213) return new String[]{
                "S2F0eSBQZXJyeQ==",
                "UGFydCBPZiBNZQ==",
        };
        if (i >= 1120214 && i <= 1120325) return new String[]{
                "SW1hZ2luZSBEcmFnb25z",
                "UmFkaW9hY3RpdmU=",
        };
        // Its second string recurs unchanged in a later range paired with a different first
        // string. It is the pair, not either string alone, that distinguishes one range's entry
        // from another's.
        if (i >= 1120326 && i <= 1120415) return new String[]{
                "SnVzdGluIEJpZWJlcg==",
                "Qm95ZnJpZW5k",
        };
        if (i >= 1120416 && i <= 1120511) return new String[]{
                "TWFyb29uIDUg4oCiIFdpeiBLaGFsaWZh",
                "UGF5cGhvbmU=",
        };
        if (i >= 1120512 && i <= 1120521) return new String[]{
                "RmxvIFJpZGE=",
                "V2hpc3RsZQ==",
        };
        if (i >= 1120522 && i <= 1120618) return new String[]{
                "QmFhdWVy",
                "SGFybGVtIFNoYWtl",
        };
        if (i >= 1120619 && i <= 1120720) return new String[]{
                "TWFyb29uIDU=",
                "T25lIE1vcmUgTmlnaHQ=",
        };
        if (i >= 1120721 && i <= 1120812) return new String[]{
                "UFNZ",
                "R2FuZ25hbSBTdHlsZQ==",
        };
        if (i >= 1120813 && i <= 1120826) return new String[]{
                "VGF5bG9yIFN3aWZ0",
                "V2UgQXJlIE5ldmVyIEV2ZXIgR2V0dGluZyBCYWNrIFRvZ2V0aGVy",
        };
        if (i >= 1120827 && i <= 1120921) return new String[]{
                "TWFja2xlbW9yZSArIFJ5YW4gTGV3aXMg4oCiIFdhbno=",
                "VGhyaWZ0IFNob3A=",
        };
        if (i >= 1120922 && i <= 1120925) return new String[]{
                "UGluayDigKIgTmF0ZSBSdWVzcw==",
                "SnVzdCBHaXZlIE1lIEEgUmVhc29u",
        };
        // Ends at 1120930 while the next range starts at 1121001. Any index from 1120931 to
        // 1121000 matches neither, falls through every remaining test, and gets null.
        if (i >= 1120926 && i <= 1120930) return new String[]{
                "UmloYW5uYQ==",
                "RGlhbW9uZHM=",
        };
        if (i >= 1121001 && i <= 1121109) return new String[]{
                "QnJ1bm8gTWFycw==",
                "TG9ja2VkIE91dCBPZiBIZWF2ZW4=",
        };
        if (i >= 1121110 && i <= 1121121) return new String[]{
                "UmloYW5uYSDigKIgTWlra3kgRWtrbw==",
                "U3RheQ==",
        };
        // Ends at 1121231 and the next range begins at 1130101. That leaves 1121232 through
        // 1130100 unmatched, so those indexes return null rather than a neighbouring pair.
        if (i >= 1121122 && i <= 1121231) return new String[]{
                "TG9yZGU=",
                "Um95YWxz",
        };
        if (i >= 1130101 && i <= 1130111) return new String[]{
                "QnJ1bm8gTWFycw==",
                "V2hlbiBJIFdhcyBZb3VyIE1hbg==",
        };
        if (i >= 1130112 && i <= 1130113) return new String[]{
                "QmFzdGlsbGU=",
                "UG9tcGVpaQ==",
        };
        if (i >= 1130114 && i <= 1130210) return new String[]{
                "SnVzdGluIFRpbWJlcmxha2Ug4oCiIEpBWSBa",
                "U3VpdCBhbmQgVGll",
        };
        if (i >= 1130211 && i <= 1130314) return new String[]{
                "SnVzdGluIFRpbWJlcmxha2U=",
                "TWlycm9ycw==",
        };
        if (i >= 1130315 && i <= 1130325) return new String[]{
                "VG92ZSBMbw==",
                "SGFiaXRzIChTdGF5IEhpZ2gp",
        };
        if (i >= 1130326 && i <= 1130501) return new String[]{
                "Um9iaW4gVGhpY2tlIOKAoiBULkkuIOKAoiBQaGFycmVsbA==",
                "Qmx1cnJlZCBMaW5lcw==",
        };
        if (i >= 1130502 && i <= 1130601) return new String[]{
                "RGFmdCBQdW5rIOKAoiBQaGFycmVsbA==",
                "R2V0IEx1Y2t5",
        };
        // Single-number range: only 1130602 matches, sitting between ranges that end at 1130601
        // and start at 1130603.
        if (i >= 1130602 && i <= 1130602) return new String[]{
                "QnJ1bm8gTWFycw==",
                "VHJlYXN1cmU=",
        };
        if (i >= 1130603 && i <= 1130613) return new String[]{
                "TWlsZXkgQ3lydXM=",
                "V2UgQ2Fu4oCZdCBTdG9w",
        };
        if (i >= 1130614 && i <= 1130701) return new String[]{
                "T25lUmVwdWJsaWM=",
                "Q291bnRpbmcgU3RhcnM=",
        };
        if (i >= 1130702 && i <= 1130808) return new String[]{
                "UGhhcnJlbGw=",
                "SGFwcHk=",
        };
        // Single-number range for 1130809. A change to either neighbour's bound that reached
        // 1130809 would not matter unless it came before this test in the chain.
        if (i >= 1130809 && i <= 1130809) return new String[]{
                "SmFzb24gRGVydWxvIOKAoiAyIENoYWlueg==",
                "VGFsayBEaXJ0eQ==",
        };
        if (i >= 1130810 && i <= 1130811) return new String[]{
                "S2F0eSBQZXJyeQ==",
                "Um9hcg==",
        };
        if (i >= 1130812 && i <= 1130824) return new String[]{
                "Sm9obiBMZWdlbmQ=",
                "QWxsIE9mIE1l",
        };
        if (i >= 1130825 && i <= 1130912) return new String[]{
                "TWlsZXkgQ3lydXM=",
                "V3JlY2tpbmcgQmFsbA==",
        };
        if (i >= 1130913 && i <= 1130916) return new String[]{
                "SG96aWVy",
                "VGFrZSBNZSBUbyBDaHVyY2g=",
        };
        if (i >= 1130917 && i <= 1131006) return new String[]{
                "S2F0eSBQZXJyeSDigKIgSnVpY3kgSg==",
                "RGFyayBIb3JzZQ==",
        };
        if (i >= 1131007 && i <= 1131010) return new String[]{
                "S2VzaGEg4oCiIFBpdGJ1bGw=",
                "VGltYmVy",
        };
        if (i >= 1131011 && i <= 1131028) return new String[]{
                "TUFHSUMh",
                "UnVkZQ==",
        };
        if (i >= 1131029 && i <= 1131211) return new String[]{
                "RW1pbmVtIOKAoiBSaWhhbm5h",
                "VGhlIE1vbnN0ZXI=",
        };
        if (i >= 1131212 && i <= 1131215) return new String[]{
                "SWRpbmEgTWVuemVs",
                "TGV0IEl0IEdv",
        };
        // Crosses from 1131216 to 1140120 numerically, so an index such as 1139999 also lands
        // here, since only integer order is checked.
        if (i >= 1131216 && i <= 1140120) return new String[]{
                "QmV5b25jw6kg4oCiIEpheSBa",
                "RHJ1bmsgSW4gTG92ZQ==",
        };
        if (i >= 1140121 && i <= 1140130) return new String[]{
                "REogU25ha2Ug4oCiIExpbOKAmSBKb24=",
                "VHVybiBEb3duIEZvciBXaGF0",
        };
        if (i >= 1140131 && i <= 1140216) return new String[]{
                "QWxvZSBCbGFjYw==",
                "VGhlIE1hbg==",
        };
        if (i >= 1140217 && i <= 1140402) return new String[]{
                "SWdneSBBemFsZWEg4oCiIENoYXJsaSBYQ1g=",
                "RmFuY3k=",
        };
        if (i >= 1140403 && i <= 1140413) return new String[]{
                "Q2FsdmluIEhhcnJpcw==",
                "U3VtbWVy",
        };
        if (i >= 1140414 && i <= 1140421) return new String[]{
                "U2FtIFNtaXRo",
                "U3RheSBXaXRoIE1l",
        };
        if (i >= 1140422 && i <= 1140427) return new String[]{
                "RmV0dHkgV2Fw",
                "VHJhcCBRdWVlbg==",
        };
        if (i >= 1140428 && i <= 1140518) return new String[]{
                "QXJpYW5hIEdyYW5kZSDigKIgSWdneSBBemFsZWE=",
                "UHJvYmxlbQ==",
        };
        if (i >= 1140519 && i <= 1140617) return new String[]{
                "T01J",
                "Q2hlZXJsZWFkZXI=",
        };
        if (i >= 1140618 && i <= 1140629) return new String[]{
                "RWQgU2hlZXJhbg==",
                "VGhpbmtpbmcgT3V0IExvdWQ=",
        };
        if (i >= 1140630 && i <= 1140808) return new String[]{
                "TWVnaGFuIFRyYWlub3I=",
                "QWxsIEFib3V0IFRoYXQgQmFzcw==",
        };
        if (i >= 1140809 && i <= 1140817) return new String[]{
                "Tmlja2kgTWluYWo=",
                "QW5hY29uZGE=",
        };
        if (i >= 1140818 && i <= 1140929) return new String[]{
                "VGF5bG9yIFN3aWZ0",
                "U2hha2UgSXQgT2Zm",
        };
        if (i >= 1140930 && i <= 1141020) return new String[]{
                "V0FMSyBUSEUgTU9PTg==",
                "U2h1dCBVcCBBbmQgRGFuY2U=",
        };
        if (i >= 1141021 && i <= 1141109) return new String[]{
                "TWVnaGFuIFRyYWlub3I=",
                "TGlwcyBBcmUgTW92aW4=",
        };
        if (i >= 1141110 && i <= 1141222) return new String[]{
                "TWFyayBSb25zb24g4oCiIEJydW5vIE1hcnM=",
                "VXB0b3duIEZ1bms=",
        };
        // Like other ranges that straddle a change in the leading digits, this one matches every
        // integer from 1141223 up to 1150106, such as 1149000.
        if (i >= 1141223 && i <= 1150106) return new String[]{
                "VGhlIFdlZWtuZA==",
                "RWFybmVkIEl0IChGaWZ0eSBTaGFkZXMgT2YgR3JleSk=",
        };
        if (i >= 1150107 && i <= 1150112) return new String[]{
                "RWxsaWUgR291bGRpbmc=",
                "TG92ZSBNZSBMaWtlIFlvdSBEbw==",
        };
        if (i >= 1150113 && i <= 1150225) return new String[]{
                "TWFyb29uIDU=",
                "U3VnYXI=",
        };
        if (i >= 1150226 && i <= 1150301) return new String[]{
                "UmloYW5uYSDigKIgS2FueWUgV2VzdCDigKIgUGF1bCBNY0NhcnRuZXk=",
                "Rm91ckZpdmVTZWNvbmRz",
        };
        if (i >= 1150302 && i <= 1150309) return new String[]{
                "TWFqb3IgTGF6ZXIgWCBESiBTbmFrZSDigKIgTU8=",
                "TGVhbiBPbg==",
        };
        if (i >= 1150310 && i <= 1150422) return new String[]{
                "V2l6IEtoYWxpZmEg4oCiIENoYXJsaWUgUHV0aA==",
                "U2VlIFlvdSBBZ2Fpbg==",
        };
        if (i >= 1150423 && i <= 1150427) return new String[]{
                "TWlrZSBQb3NuZXI=",
                "SSBUb29rIEEgUGlsbCBJbiBJYml6YQ==",
        };
        if (i >= 1150428 && i <= 1150504) return new String[]{
                "VHdlbnR5IE9uZSBQaWxvdHM=",
                "U3RyZXNzZWQgT3V0",
        };
        if (i >= 1150505 && i <= 1150516) return new String[]{
                "U2lsZW50bw==",
                "V2F0Y2ggTWU=",
        };
        if (i >= 1150517 && i <= 1150526) return new String[]{
                "VGF5bG9yIFN3aWZ0IOKAoiBLZW5kcmljayBMYW1hcg==",
                "QmFkIEJsb29k",
        };
        if (i >= 1150527 && i <= 1150607) return new String[]{
                "VGhlIFdlZWtuZA==",
                "VGhlIEhpbGxz",
        };
        if (i >= 1150608 && i <= 1150721) return new String[]{
                "VGhlIFdlZWtuZA==",
                "Q2Fu4oCZdCBGZWVsIE15IEZhY2U=",
        };
        if (i >= 1150722 && i <= 1150730) return new String[]{
                "RmV0dHkgV2FwIOKAoiBSZW15IEJveXo=",
                "Njc5",
        };
        if (i >= 1150731 && i <= 1150827) return new String[]{
                "RHJha2U=",
                "SG90bGluZSBCbGluZw==",
        };
        if (i >= 1150828 && i <= 1150917) return new String[]{
                "SnVzdGluIEJpZWJlcg==",
                "V2hhdCBEbyBZb3UgTWVhbj8=",
        };
        if (i >= 1150918 && i <= 1151021) return new String[]{
                "THVrYXMgR3JhaGFt",
                "NyBZZWFycw==",
        };
        // Matches 1151022 alone; 1151021 is the last index of the range above and 1151023 the
        // first of the next.
        if (i >= 1151022 && i <= 1151022) return new String[]{
                "SnVzdGluIEJpZWJlcg==",
                "U29ycnk=",
        };
        if (i >= 1151023 && i <= 1151108) return new String[]{
                "QWRlbGU=",
                "SGVsbG8=",
        };
        if (i >= 1151109 && i <= 1151214) return new String[]{
                "SnVzdGluIEJpZWJlcg==",
                "TG92ZSBZb3Vyc2VsZg==",
        };
        if (i >= 1151215 && i <= 1160126) return new String[]{
                "RGVzaWlnbmVy",
                "UGFuZGE=",
        };
        if (i >= 1160127 && i <= 1160218) return new String[]{
                "UmloYW5uYSDigKIgRHJha2U=",
                "V29yaw==",
        };
        if (i >= 1160219 && i <= 1160322) return new String[]{
                "U2lhIOKAoiBTZWFuIFBhdWw=",
                "Q2hlYXAgVGhyaWxscw==",
        };
        if (i >= 1160323 && i <= 1160404) return new String[]{
                "TGl6em8=",
                "R29vZCBBcyBIZWxs",
        };
        if (i >= 1160405 && i <= 1160505) return new String[]{
                "RHJha2Ug4oCiIFdpektpZCDigKIgS3lsYQ==",
                "T25lIERhbmNl",
        };
        if (i >= 1160506 && i <= 1160615) return new String[]{
                "SnVzdGluIFRpbWJlcmxha2U=",
                "Q2Fu4oCZdCBTdG9wIFRoZSBGZWVsaW5nIQ==",
        };
        if (i >= 1160616 && i <= 1160721) return new String[]{
                "VHdlbnR5IE9uZSBQaWxvdHM=",
                "SGVhdGhlbnM=",
        };
        if (i >= 1160722 && i <= 1160728) return new String[]{
                "TWFqb3IgTGF6ZXIg4oCiIEp1c3RpbiBCaWViZXIg4oCiIE1P",
                "Q29sZCBXYXRlcg==",
        };
        if (i >= 1160729 && i <= 1160910) return new String[]{
                "VGhlIENoYWluc21va2VycyDigKIgSGFsc2V5",
                "Q2xvc2Vy",
        };
        if (i >= 1160911 && i <= 1160912) return new String[]{
                "QXJpYW5hIEdyYW5kZSDigKIgTmlja2kgTWluYWo=",
                "U2lkZSBUbyBTaWRl",
        };
        if (i >= 1160913 && i <= 1161001) return new String[]{
                "UmFlIFNyZW1tdXJkIOKAoiBHdWNjaSBNYW5l",
                "QmxhY2sgQmVhdGxlcw==",
        };
        if (i >= 1161002 && i <= 1161027) return new String[]{
                "VGhlIFdlZWtuZCDigKIgRGFmdCBQdW5r",
                "U3RhcmJveQ==",
        };
        if (i >= 1161028 && i <= 1161203) return new String[]{
                "TWlnb3Mg4oCiIExpbCBVemkgVmVydA==",
                "QmFkIEFuZCBCb3VqZWU=",
        };
        if (i >= 1161204 && i <= 1161208) return new String[]{
                "VGhlIFdlZWtuZCDigKIgQXJpYW5hIEdyYW5kZQ==",
                "RGllIEZvciBZb3U=",
        };
        // Runs from 1161209 through 1170105, a span of 8897 integers (1170105 − 1161209 + 1) by
        // plain arithmetic, though it sits between two narrow ranges.
        if (i >= 1161209 && i <= 1170105) return new String[]{
                "WmF5biDigKIgVGF5bG9yIFN3aWZ0",
                "SSBEb27igJl0IFdhbm5hIExpdmUgRm9yZXZlciAoRmlmdHkgU2hhZGVzIERhcmtlcik=",
        };
        if (i >= 1170106 && i <= 1170111) return new String[]{
                "RWQgU2hlZXJhbg==",
                "U2hhcGUgT2YgWW91",
        };
        if (i >= 1170112 && i <= 1170208) return new String[]{
                "THVpcyBGb25zaSDigKIgRGFkZHkgWWFua2VlIOKAoiBKdXN0aW4gQmllYmVy",
                "RGVzcGFjaXRv",
        };
        if (i >= 1170209 && i <= 1170314) return new String[]{
                "QnJ1bm8gTWFycw==",
                "VGhhdOKAmXMgV2hhdCBJIExpa2U=",
        };
        if (i >= 1170315 && i <= 1170320) return new String[]{
                "VGhlIENoYWluc21va2VycyDigKIgQ29sZHBsYXk=",
                "U29tZXRoaW5nIEp1c3QgTGlrZSBUaGlz",
        };
        if (i >= 1170321 && i <= 1170329) return new String[]{
                "UG9ydHVnYWwgVGhlIE1hbg==",
                "RmVlbCBJdCBTdGlsbA==",
        };
        if (i >= 1170330 && i <= 1170427) return new String[]{
                "S2VuZHJpY2sgTGFtYXI=",
                "SHVtYmxl",
        };
        if (i >= 1170428 && i <= 1170611) return new String[]{
                "REogS2hhbGVkIOKAoiBKdXN0aW4gQmllYmVyIOKAoiBRdWF2byDigKIgQ2hhbmNlIFRoZSBSYXBwZXIg4oCiIExpbCBXYXluZQ==",
                "SeKAmW0gVGhlIE9uZQ==",
        };
        // A three-number range, 1170612 to 1170614, followed directly by a range holding only
        // 1170615.
        if (i >= 1170612 && i <= 1170614) return new String[]{
                "RHVhIExpcGE=",
                "TmV3IFJ1bGVz",
        };
        // Single-number range: the lower and upper bounds are both 1170615.
        if (i >= 1170615 && i <= 1170615) return new String[]{
                "SnVpY2UgV3JsZA==",
                "THVjaWQgRHJlYW1z",
        };
        if (i >= 1170616 && i <= 1170730) return new String[]{
                "Q2FyZGkgQg==",
                "Qm9kYWsgWWVsbG93",
        };
        if (i >= 1170731 && i <= 1170802) return new String[]{
                "SiBCYWx2aW4g4oCiIFdpbGx5IFdpbGxpYW0g4oCiIEJleW9uY8Op",
                "TWkgR2VudGU=",
        };
        if (i >= 1170803 && i <= 1170823) return new String[]{
                "Q2FtaWxhIENhYmVsbG8g4oCiIFlvdW5nIFRodWc=",
                "SGF2YW5h",
        };
        if (i >= 1170824 && i <= 1170914) return new String[]{
                "VGF5bG9yIFN3aWZ0",
                "TG9vayBXaGF0IFlvdSBNYWRlIE1lIERv",
        };
        if (i >= 1170915 && i <= 1170925) return new String[]{
                "UG9zdCBNYWxvbmUg4oCiIDIxIFNhdmFnZQ==",
                "Um9ja3N0YXI=",
        };
        if (i >= 1170926 && i <= 1171030) return new String[]{
                "RWQgU2hlZXJhbg==",
                "UGVyZmVjdA==",
        };
        if (i >= 1171031 && i <= 1171207) return new String[]{
                "QmViZSBSZXhoYSDigKIgRmxvcmlkYSBHZW9yZ2lhIExpbmU=",
                "TWVhbnQgVG8gQmU=",
        };
        if (i >= 1171208 && i <= 1180103) return new String[]{
                "Q2FtaWxhIENhYmVsbG8=",
                "TmV2ZXIgQmUgVGhlIFNhbWU=",
        };
        if (i >= 1180104 && i <= 1180118) return new String[]{
                "QnJ1bm8gTWFycyDigKIgQ2FyZGkgQg==",
                "RmluZXNzZQ==",
        };
        if (i >= 1180119 && i <= 1180222) return new String[]{
                "RHJha2U=",
                "R29k4oCZcyBQbGFu",
        };
        if (i >= 1180223 && i <= 1180405) return new String[]{
                "UG9zdCBNYWxvbmUg4oCiIFR5IERvbGxhIFNpZ24=",
                "UHN5Y2hv",
        };
        if (i >= 1180406 && i <= 1180510) return new String[]{
                "RHJha2U=",
                "TmljZSBGb3IgV2hhdA==",
        };
        if (i >= 1180511 && i <= 1180530) return new String[]{
                "Q2hpbGRpc2ggR2FtYmlubw==",
                "VGhpcyBJcyBBbWVyaWNh",
        };
        if (i >= 1180531 && i <= 1180709) return new String[]{
                "TWFyb29uIDUg4oCiIENhcmRpIEI=",
                "R2lybHMgTGlrZSBZb3U=",
        };
        if (i >= 1180710 && i <= 1180802) return new String[]{
                "RHJha2U=",
                "SW4gTXkgRmVlbGluZ3M=",
        };
        if (i >= 1180803 && i <= 1180906) return new String[]{
                "VHJhdmlzIFNjb3R0",
                "U2lja28gTW9kZQ==",
        };
        if (i >= 1180907 && i <= 1180925) return new String[]{
                "TWFyc2htZWxsbyDigKIgQmFzdGlsbGU=",
                "SGFwcGllcg==",
        };
        // Only 1180926 matches, between ranges ending at 1180925 and starting at 1180927.
        if (i >= 1180926 && i <= 1180926) return new String[]{
                "RW1pbmVt",
                "S2lsbHNob3Q=",
        };
        if (i >= 1180927 && i <= 1181003) return new String[]{
                "TGFkeSBHYWdhIOKAoiBCcmFkbGV5IENvb3Blcg==",
                "U2hhbGxvdw==",
        };
        if (i >= 1181004 && i <= 1181017) return new String[]{
                "SGFsc2V5",
                "V2l0aG91dCBNZQ==",
        };
        if (i >= 1181018 && i <= 1181102) return new String[]{
                "UG9zdCBNYWxvbmUg4oCiIFN3YWUgTGVl",
                "U3VuZmxvd2VyIChTcGlkZXItTWFuIC0gSW50byBUaGUgU3BpZGVyLVZlcnNlKQ==",
        };
        if (i >= 1181103 && i <= 1181202) return new String[]{
                "QXJpYW5hIEdyYW5kZQ==",
                "VGhhbmsgVSwgTmV4dA==",
        };
        if (i >= 1181203 && i <= 1190113) return new String[]{
                "TGlsIE5hcyBYIOKAoiBCaWxseSBSYXkgQ3lydXM=",
                "T2xkIFRvd24gUm9hZA==",
        };
        if (i >= 1190114 && i <= 1190117) return new String[]{
                "UG9zdCBNYWxvbmU=",
                "V293",
        };
        if (i >= 1190118 && i <= 1190227) return new String[]{
                "QXJpYW5hIEdyYW5kZQ==",
                "NyBSaW5ncw==",
        };
        // Single-number range for 1190228. The next range starts at 1190301, so indexes 1190229
        // through 1190300 match nothing and return null.
        if (i >= 1190228 && i <= 1190228) return new String[]{
                "S2hhbGlk",
                "VGFsaw==",
        };
        if (i >= 1190301 && i <= 1190328) return new String[]{
                "Sm9uYXMgQnJvdGhlcnM=",
                "U3Vja2Vy",
        };
        if (i >= 1190329 && i <= 1190509) return new String[]{
                "QmlsbGllIEVpbGlzaA==",
                "QmFkIEd1eQ==",
        };
        if (i >= 1190510 && i <= 1190613) return new String[]{
                "RWQgU2hlZXJhbiDigKIgSnVzdGluIEJpZWJlcg==",
                "SSBEb27igJl0IENhcmU=",
        };
        if (i >= 1190614 && i <= 1190620) return new String[]{
                "VGF5bG9yIFN3aWZ0",
                "WW91IE5lZWQgVG8gQ2FsbSBEb3du",
        };
        if (i >= 1190621 && i <= 1190803) return new String[]{
                "U2hhd24gTWVuZGVzIOKAoiBDYW1pbGEgQ2FiZWxsbw==",
                "U2XDsW9yaXRh",
        };
        if (i >= 1190804 && i <= 1190818) return new String[]{
                "UG9zdCBNYWxvbmUg4oCiIFlvdW5nIFRodWc=",
                "R29vZGJ5ZXM=",
        };
        if (i >= 1190819 && i <= 1190822) return new String[]{
                "QXJpYW5hIEdyYW5kZSDigKIgU29jaWFsIEhvdXNl",
                "Qm95ZnJpZW5k",
        };
        if (i >= 1190823 && i <= 1190829) return new String[]{
                "VGF5bG9yIFN3aWZ0",
                "Q3J1ZWwgU3VtbWVy",
        };
        if (i >= 1190830 && i <= 1191008) return new String[]{
                "UG9zdCBNYWxvbmU=",
                "Q2lyY2xlcw==",
        };
        // Matches just 1191009, squeezed between a range ending at 1191008 and one starting at
        // 1191010.
        if (i >= 1191009 && i <= 1191009) return new String[]{
                "TWFyb29uIDU=",
                "TWVtb3JpZXM=",
        };
        if (i >= 1191010 && i <= 1191022) return new String[]{
                "VHJhdmlzIFNjb3R0",
                "SElHSEVTVCBJTiBUSEUgUk9PTQ==",
        };
        if (i >= 1191023 && i <= 1191030) return new String[]{
                "U2VsZW5hIEdvbWV6",
                "TG9zZSBZb3UgVG8gTG92ZSBNZQ==",
        };
        if (i >= 1191031 && i <= 1191123) return new String[]{
                "RHVhIExpcGE=",
                "RG9u4oCZdCBTdGFydCBOb3c=",
        };
        if (i >= 1191124 && i <= 1191126) return new String[]{
                "SGFycnkgU3R5bGVz",
                "V2F0ZXJtZWxvbiBTdWdhcg==",
        };
        // Unlike most literals above, this array initializer has no trailing comma. In Java a
        // trailing comma adds no element, so the array still has length two either way, and both
        // forms are fine when editing.
        if (i >= 1191127 && i <= 1191128) return new String[]{
                "VGhlIFdlZWtuZA==",
                "SGVhcnRsZXNz"
        };
        if (i >= 1191129 && i <= 1191205) return new String[]{
                "VGhlIFdlZWtuZA==",
                "QmxpbmRpbmcgTGlnaHRz",
        };
        if (i >= 1191206 && i <= 1200109) return new String[]{
                "Um9kZHkgUmljY2g=",
                "VGhlIEJveA==",
        };
        if (i >= 1200110 && i <= 1200213) return new String[]{
                "RnV0dXJlIOKAoiBEcmFrZQ==",
                "TGlmZSBJcyBHb29k",
        };
        if (i >= 1200214 && i <= 1200304) return new String[]{
                "SmFjayBIYXJsb3cg4oCiIERhQmFieSDigKIgVG9yeSBMYW5leiDigKIgTGlsIFdheW5l",
                "V2hhdHMgUG9wcGlu",
        };
        // Single-number range for 1200305 only; the surrounding ranges end at 1200304 and start at
        // 1200306.
        if (i >= 1200305 && i <= 1200305) return new String[]{
                "SnVzdGluIEJpZWJlciDigKIgUXVhdm8=",
                "SW50ZW50aW9ucw==",
        };
        if (i >= 1200306 && i <= 1200326) return new String[]{
                "QlRT",
                "T04=",
        };
        if (i >= 1200327 && i <= 1200416) return new String[]{
                "RHVhIExpcGE=",
                "TGV2aXRhdGluZw==",
        };
        if (i >= 1200417 && i <= 1200523) return new String[]{
                "RGFCYWJ5IOKAoiBSb2RkeSBSaWNjaA==",
                "Um9ja3N0YXI=",
        };
        if (i >= 1200524 && i <= 1200604) return new String[]{
                "TWVnYW4gVGhlZSBTdGFsbGlvbiDigKIgQmV5b25jw6k=",
                "U2F2YWdl",
        };
        if (i >= 1200605 && i <= 1200610) return new String[]{
                "TGFkeSBHYWdhIOKAoiBBcmlhbmEgR3JhbmRl",
                "UmFpbiBPbiBNZQ==",
        };
        if (i >= 1200611 && i <= 1200628) return new String[]{
                "SmF3c2ggNjg1IHggSmFzb24gRGVydWxv",
                "U2F2YWdlIExvdmUgKExheGVkIC0gU2lyZW4gQmVhdCk=",
        };
        if (i >= 1200629 && i <= 1200723) return new String[]{
                "R2xhc3MgQW5pbWFscw==",
                "SGVhdCBXYXZlcw==",
        };
        if (i >= 1200724 && i <= 1200816) return new String[]{
                "MjRrR29sZG4g4oCiIGlhbm4gZGlvcg==",
                "TW9vZA==",
        };
        if (i >= 1200817 && i <= 1200820) return new String[]{
                "Q2FyZGkgQiDigKIgTWVnYW4gVGhlZSBTdGFsbGlvbg==",
                "V0FQ",
        };
        if (i >= 1200821 && i <= 1200927) return new String[]{
                "QlRT",
                "RHluYW1pdGU=",
        };
        if (i >= 1200928 && i <= 1201022) return new String[]{
                "VHJhdmlzIFNjb3R0IOKAoiBZb3VuZyBUaHVnIOKAoiBNLkkuQS4=",
                "RnJhbmNoaXNl",
        };
        if (i >= 1201023 && i <= 1201128) return new String[]{
                "QXJpYW5hIEdyYW5kZQ==",
                "UG9zaXRpb25z",
        };
        if (i >= 1201129 && i <= 1201210) return new String[]{
                "QlRT",
                "TGlmZSBHb2VzIE9u",
        };
        // Spans 1201211 to 1210107. An index of 1209999 lands here, because the test compares
        // integers and knows nothing of the digits' layout.
        if (i >= 1201211 && i <= 1210107) return new String[]{
                "VGF5bG9yIFN3aWZ0",
                "V2lsbG93",
        };
        if (i >= 1210108 && i <= 1210204) return new String[]{
                "T2xpdmlhIFJvZHJpZ28=",
                "RHJpdmVycyBMaWNlbnNl",
        };
        if (i >= 1210205 && i <= 1210304) return new String[]{
                "Q2FyZGkgQg==",
                "VXA=",
        };
        if (i >= 1210305 && i <= 1210327) return new String[]{
                "U2lsayBTb25pYyAoQnJ1bm8gTWFycyDigKIgQW5kZXJzb24gUGFhayk=",
                "TGVhdmUgVGhlIERvb3IgT3Blbg==",
        };
        if (i >= 1210328 && i <= 1210408) return new String[]{
                "SnVzdGluIEJpZWJlciDigKIgRGFuaWVsIENhZXNhciDigKIgR2l2ZW9u",
                "UGVhY2hlcw==",
        };
        if (i >= 1210409 && i <= 1210513) return new String[]{
                "UG9sbyBH",
                "UmFwc3Rhcg==",
        };
        if (i >= 1210514 && i <= 1210520) return new String[]{
                "T2xpdmlhIFJvZHJpZ28=",
                "R29vZCA0IFU=",
        };
        if (i >= 1210521 && i <= 1210624) return new String[]{
                "QlRT",
                "QnV0dGVy",
        };
        if (i >= 1210625 && i <= 1210708) return new String[]{
                "RWQgU2hlZXJhbg==",
                "QmFkIEhhYml0cw==",
        };
        if (i >= 1210709 && i <= 1210817) return new String[]{
                "VGhlIEtpZCBMYXJvaSDigKIgSnVzdGluIEJpZWJlcg==",
                "U3RheQ==",
        };
        if (i >= 1210818 && i <= 1210830) return new String[]{
                "TGlsIE5hcyBYIOKAoiBKYWNrIEhhcmxvdw==",
                "SW5kdXN0cnkgQmFieQ==",
        };
        // A three-number range, 1210831 through 1210902. Integers such as 1210850 in between also
        // match under the plain numeric test.
        if (i >= 1210831 && i <= 1210902) return new String[]{
                "R0FZTEU=",
                "YWJjZGVmdQ==",
        };
        if (i >= 1210903 && i <= 1210929) return new String[]{
                "RHJha2Ug4oCiIEZ1dHVyZSDigKIgWW91bmcgVGh1Zw==",
                "V2F5IDIgU2V4eQ==",
        };
        if (i >= 1210930 && i <= 1211014) return new String[]{
                "Q29sZHBsYXkgeCBCVFM=",
                "TXkgVW5pdmVyc2U=",
        };
        if (i >= 1211015 && i <= 1211118) return new String[]{
                "QWRlbGU=",
                "RWFzeSBPbiBNZQ==",
        };
        if (i >= 1211119 && i <= 1220101) return new String[]{
                "RW5jYW50byBjYXN0",
                "V2UgRG9u4oCZdCBUYWxrIEFib3V0IEJydW5v",
        };
        if (i >= 1220102 && i <= 1220113) return new String[]{
                "Tmlja3kgWW91cmUg4oCiIGRhenk=",
                "U3Vucm9vZg==",
        };
        if (i >= 1220114 && i <= 1220203) return new String[]{
                "R3VubmEg4oCiIEZ1dHVyZSDigKIgWW91bmcgVGh1Zw==",
                "UHVzaGluIFA=",
        };
        // Ends at 1220331 and the next range starts at 1220401. Indexes 1220332 to 1220400 fall
        // through every test to null.
        if (i >= 1220204 && i <= 1220331) return new String[]{
                "Tmlja2kgTWluYWogWCBMaWwgQmFieQ==",
                "RG8gV2UgSGF2ZSBBIFByb2JsZW0/",
        };
        if (i >= 1220401 && i <= 1220511) return new String[]{
                "SGFycnkgU3R5bGVz",
                "QXMgSXQgV2Fz",
        };
        if (i >= 1220512 && i <= 1220602) return new String[]{
                "RnV0dXJlIOKAoiBEcmFrZSDigKIgVGVtcw==",
                "V2FpdCBGb3IgVQ==",
        };
        if (i >= 1220603 && i <= 1220616) return new String[]{
                "UG9zdCBNYWxvbmUg4oCiIERvamEgQ2F0",
                "SSBMaWtlIFlvdSAoQSBIYXBwaWVyIFNvbmcp",
        };
        // Covers three indexes, 1220617, 1220618 and 1220619, before the range starting at
        // 1220620.
        if (i >= 1220617 && i <= 1220619) return new String[]{
                "RHJha2Ug4oCiIDIxIFNhdmFnZQ==",
                "SmltbXkgQ29va3M=",
        };
        if (i >= 1220620 && i <= 1220628) return new String[]{
                "QmV5b25jw6k=",
                "QnJlYWsgTXkgU291bA==",
        };
        if (i >= 1220629 && i <= 1220811) return new String[]{
                "U3RldmUgTGFjeQ==",
                "QmFkIEhhYml0",
        };
        if (i >= 1220812 && i <= 1220824) return new String[]{
                "Tmlja2kgTWluYWo=",
                "U3VwZXIgRnJlYWt5IEdpcmw=",
        };
        if (i >= 1220825 && i <= 1220921) return new String[]{
                "UmVtYSDigKIgU2VsZW5hIEdvbWV6",
                "Q2FsbSBEb3du",
        };
        if (i >= 1220922 && i <= 1221020) return new String[]{
                "U2FtIFNtaXRoIOKAoiBLaW0gUGV0cmFz",
                "VW5ob2x5",
        };
        // Also written without a trailing comma, and so are the pairs from here on. The array
        // length stays two, and the returned pair is unaffected by which form is used.
        if (i >= 1221021 && i <= 1221201) return new String[]{
                "VGF5bG9yIFN3aWZ0",
                "QW50aS1IZXJv"
        };
        if (i >= 1221202 && i <= 1221208) return new String[]{
                "TWV0cm8gQm9vbWluIOKAoiBUaGUgV2Vla25kIOKAoiAyMSBTYXZhZ2U=",
                "Q3JlZXBpbuKAmQ==",
        };
        if (i >= 1221209 && i <= 1230111) return new String[]{
                "U1pB",
                "S2lsbCBCaWxs",
        };
        if (i >= 1230112 && i <= 1230130) return new String[]{
                "TWlsZXkgQ3lydXM=",
                "Rmxvd2Vycw=="
        };
        if (i >= 1230131 && i <= 1230316) return new String[]{
                "TW9yZ2FuIFdhbGxlbg==",
                "TGFzdCBOaWdodA=="
        };
        if (i >= 1230317 && i <= 1230323) return new String[]{
                "RXNsYWJvbiBBcm1hZG8gWCBQZXNvIFBsdW1h",
                "RWxsYSBCYWlsYSBTb2xh"
        };
        if (i >= 1230324 && i <= 1230506) return new String[]{
                "THVrZSBDb21icw==",
                "RmFzdCBDYXI="
        };
        if (i >= 1230507 && i <= 1230511) return new String[]{
                "RHJha2U=",
                "U2VhcmNoIGFuZCBSZXNjdWU="
        };
        if (i >= 1230512 && i <= 1230518) return new String[]{
                "TGlsIER1cmsg4oCiIEouIENvbGU=",
                "QWxsIE15IExpZmU="
        };
        if (i >= 1230519 && i <= 1230622) return new String[]{
                "SmFzb24gQWxkZWFu",
                "VHJ5IFRoYXQgSW4gQSBTbWFsbCBUb3du"
        };
        if (i >= 1230623 && i <= 1230729) return new String[]{
                "VGVkZHkgU3dpbXM=",
                "TG9zZSBDb250cm9s"
        };
        if (i >= 1230730 && i <= 1230803) return new String[]{
                "T2xpdmlhIFJvZHJpZ28=",
                "VmFtcGlyZQ=="
        };
        if (i >= 1230804 && i <= 1230905) return new String[]{
                "RG9qYSBDYXQ=",
                "UGFpbnQgVGhlIFRvd24gUmVk"
        };
        if (i >= 1230906 && i <= 1230924) return new String[]{
                "WmFjaCBCcnlhbiDigKIgS2FjZXkgTXVzZ3JhdmVz",
                "SSBSZW1lbWJlciBFdmVyeXRoaW5n"
        };
        if (i >= 1230925 && i <= 1231005) return new String[]{
                "VGF0ZSBNY1JhZQ==",
                "R3JlZWR5"
        };
        if (i >= 1231006 && i <= 1231026) return new String[]{
                "RHJha2Ug4oCiIEouIENvbGU=",
                "Rmlyc3QgUGVyc29uIFNob290ZXI="
        };
        if (i >= 1231027 && i <= 1231109) return new String[]{
                "VGF5bG9yIFN3aWZ0",
                "SXMgSXQgT3ZlciBOb3c/IChUYXlsb3LigJlzIFZlcnNpb24pIChGcm9tIFRoZSBWYXVsdCk="
        };
        if (i >= 1231110 && i <= 1240111) return new String[]{
                "SmFjayBIYXJsb3c=",
                "TG92aW4gT24gTWU="
        };
        if (i >= 1240112 && i <= 1240117) return new String[]{
                "QXJpYW5hIEdyYW5kZQ==",
                "WWVzLCBBbmQ/"
        };
        if (i >= 1240118 && i <= 1240210) return new String[]{
                "QmVuc29uIEJvb25l",
                "QmVhdXRpZnVsIFRoaW5ncw=="
        };
        if (i >= 1240211 && i <= 1240310) return new String[]{
                "QmV5b25jw6k=",
                "VGV4YXMgSG9sZCDigJlFbQ=="
        };
        if (i >= 1240311 && i <= 1240321) return new String[]{
                "QXJpYW5hIEdyYW5kZQ==",
                "V2UgQ2Fu4oCZdCBCZSBGcmllbmRzIChXYWl0IEZvciBZb3VyIExvdmUp"
        };
        if (i >= 1240322 && i <= 1240410) return new String[]{
                "RnV0dXJlIOKAoiBNZXRybyBCb29taW4g4oCiIEtlbmRyaWNrIExhbWFy",
                "TGlrZSBUaGF0"
        };
        // Single-number range: only 1240411 matches, between 1240410 and 1240412, which belong to
        // the ranges on either side.
        if (i >= 1240411 && i <= 1240411) return new String[]{
                "U2FicmluYSBDYXJwZW50ZXI=",
                "RXNwcmVzc28="
        };
        if (i >= 1240412 && i <= 1240509) return new String[]{
                "U2hhYm9vemV5",
                "QSBCYXIgU29uZyAoVGlwc3kp"
        };
        if (i >= 1240510 && i <= 1240618) return new String[]{
                "UG9zdCBNYWxvbmUg4oCiIE1vcmdhbiBXYWxsZW4=",
                "SSBIYWQgU29tZSBIZWxw"
        };
        if (i >= 1240619 && i <= 1240701) return new String[]{
                "U2FicmluYSBDYXJwZW50ZXI=",
                "UGxlYXNlIFBsZWFzZSBQbGVhc2U="
        };
        if (i >= 1240702 && i <= 1240815) return new String[]{
                "QmlsbGllIEVpbGlzaA==",
                "QmlyZHMgT2YgQSBGZWF0aGVy"
        };
        if (i >= 1240816 && i <= 1240928) return new String[]{
                "TGFkeSBHYWdhIOKAoiBCcnVubyBNYXJz",
                "RGllIFdpdGggQSBTbWlsZQ=="
        };
        if (i >= 1240929 && i <= 1241017) return new String[]{
                "VGhlIFdlZWtuZCDigKIgUGxheWJvaSBDYXJ0aQ==",
                "VGltZWxlc3M="
        };
        if (i >= 1241018 && i <= 1241121) return new String[]{
                "TW9yZ2FuIFdhbGxlbg==",
                "TG92ZSBTb21lYm9keQ=="
        };
        if (i >= 1241122 && i <= 1241128) return new String[]{
                "S2VuZHJpY2sgTGFtYXI=",
                "U3F1YWJibGUgVXA="
        };
        // Runs from 1241129 across to 1250104, so numbers like 1249999 also return this pair under
        // the integer comparison.
        if (i >= 1241129 && i <= 1250104) return new String[]{
                "S2VuZHJpY2sgTGFtYXIg4oCiIFNaQQ==",
                "THV0aGVy"
        };
        if (i >= 1250105 && i <= 1250123) return new String[]{
                "QmFkIEJ1bm55",
                "RFRNRg=="
        };
        // Last range in the chain. Any index above 1250228 fails every test, including this one,
        // and reaches the final null.
        if (i >= 1250124 && i <= 1250228) return new String[]{
                "VHJhdmlzIFNjb3R0",
                "NFg0"
        };
        // Reached for indexes below 1110211, above 1250228, or in a gap between ranges such as
        // 1120931 to 1121000; `getEntries` passes this null on to its caller.
        return null;
    }

    /**
     * Produces the int key that the range bounds use, by taking `BaseEntryTable.toDateNumber` and
     * subtracting 19000000. For a date number of 20110211 the result is 1110211, the lowest bound
     * in `findRangeEntries`. A date number of 20250228 gives 1250228, the highest bound. The
     * offset and every bound must stay in step: changing 19000000 alone would shift every date
     * onto a different range or onto null.
     */
    @Override
    protected int dateToIndex(Date date) {
        // Plain int subtraction: a date number below 19000000 gives a negative index, and one
        // below 20110211 gives less than 1110211. In both cases no range matches.
        return BaseEntryTable.toDateNumber(date) - 19000000;
    }

    /**
     * Answers a lookup for an index by trying two sources in a fixed order and returning the first
     * non-null array. The index is passed unchanged to both sources, so they must share the scale
     * that `dateToIndex` produces.
     */
    @Override
    protected String[] getEntries(int i) {
        // `findPrimaryEntries` is inherited rather than defined here. Its non-null answer takes
        // precedence, so an index it covers never reaches the range table, even when a range below
        // also contains it.
        String[] entries = findPrimaryEntries(i);
        if (entries != null) return entries;
        // Only reached when the primary lookup gave null. An index such as 1110211 then gets the
        // first range's pair, and 1250228 gets the last range's pair.
        String[] rangeEntries = findRangeEntries(i);
        if (rangeEntries != null) return rangeEntries;
        // Null means neither source knows the index. An example is 1120950, which sits in the gap
        // between the range ending at 1120930 and the one starting at 1121001.
        return null;
    }
}
