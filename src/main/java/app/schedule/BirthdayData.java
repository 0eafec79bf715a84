/*
 * Maps a calendar date to a fixed set of string entries by reducing the date to a month-and-day
 * number and looking that number up in a long chain of literal comparisons. monthDayKey takes the
 * last four decimal digits of the inherited dateCode value, and birthdaysFor tests that number
 * against one constant per calendar day, from 101 to 1231, returning a freshly built array for the
 * first match. Because the year is dropped before the lookup, the same month and day give the same
 * entries in any year. Neither method reads or writes fields, so calls can come in any order. A
 * key with no branch comes back as null rather than as an empty array.
 */
package app.schedule;

import java.util.Date;

/**
 * Table of entries keyed by month and day; yearly repeating.
 */
public class BirthdayData extends BaseEntryTable {

    /**
     * Produces the integer key that birthdaysFor tests, by taking the remainder of dateCode(date)
     * divided by 10000. The key is a plain int, so a single-digit month loses its leading zero: a
     * code ending in 0315 gives 315, and one ending in 1225 gives 1225. Everything above the last
     * four digits is discarded, which is what makes the table repeat yearly. Java's remainder
     * keeps the sign of the dividend, so a negative code would give a negative key that matches no
     * branch and leads to null.
     */
    @Override protected int monthDayKey(Date date) {
        // Worked example: a code of 20240229 leaves 229, the leap-day key, and 19991231 leaves
        // 1231. Two codes that differ only above the last four digits always produce the same key.
        return dateCode(date) % 10000; // last four digits of the date code => MMDD
    }

    /**
     * Looks up the entries for one month-day key through a chain of equality tests in ascending
     * key order, returning at the first match. Each branch builds a new array from literals on
     * every call, so a caller that edits the returned array does not change what later calls
     * return. The literals are returned exactly as written; nothing here decodes, trims or checks
     * them. No branch returns an empty array, so null from the final return is the only sign that
     * a key has no entries.
     */
    @Override protected String[] birthdaysFor(int mmdd) {
        // First of 366 branches, one per calendar day including February 29. January keys have
        // three digits, 101 to 131, because month 1 times 100 plus the day leaves no leading
        // digit. A match here costs one comparison and yields three elements.
        if (mmdd == 101) {
            return new String[]{"Si5ELiBTYWxpbmdlciAoMTkxOSkg8J+Tlg==", "TGlsaWFuIFRodXJhbSAoMTk3Mikg4pq9",
                "RGF2b3IgxaB1a2VyICgxOTY4KSDimr0="};
        }
        // Key 102 is tested only after the comparison with 101 has failed. The array holds a
        // single element, so callers must not assume more than one entry for a day.
        if (mmdd == 102) {
            return new String[]{"SXNhYWMgQXNpbW92ICgxOTIwKSDwn5OW"};
        }
        // Elements appear in the order they are written in this literal. Nothing in this method
        // sorts them, so any display order downstream comes straight from the source order.
        if (mmdd == 103) {
            return new String[]{"Si5SLlIuIFRvbGtpZW4gKDE4OTIpIPCfk5Y=", "TWVsIEdpYnNvbiAoMTk1Nikg8J+Onu+4jw==",
                "U2VyZ2lvIExlb25lICgxOTI5KSDwn46s"};
        }
        // A one-element result is still an array, never a bare string, so callers can loop over
        // the result in the same way for every matched key.
        if (mmdd == 104) {
            return new String[]{"SXNhYWMgTmV3dG9uICgxNjQzKSDwn5Kh"};
        }
        // Key 105 yields two elements. Four comparisons, against 101 through 104, fail before this
        // one succeeds.
        if (mmdd == 105) {
            return new String[]{"SGF5YW8gTWl5YXpha2kgKDE5NDEpIPCfjqg=", "VW1iZXJ0byBFY28gKDE5MzIpIPCfk5Y="};
        }
        // The branches are independent: each tests for exactly one key and returns at once, so
        // reordering them would change only how many comparisons a lookup takes, not which array
        // it gets.
        if (mmdd == 106) {
            return new String[]{"Um93YW4gQXRraW5zb24gKDE5NTUpIPCfjqg=", "SXJpbmEgU2hheWsgKDE5ODYpIPCfk7c="};
        }
        // Key 107 yields two elements. The arrays differ in length from day to day, so the length
        // of the result carries no meaning beyond how many literals this branch lists.
        if (mmdd == 107) {
            return new String[]{"RWRlbiBIYXphcmQgKDE5OTEpIOKavQ==", "Q2hyaXN0aWFuIExvdWJvdXRpbiAoMTk2NCkg8J+Rkg=="};
        }
        // Key 108 yields three elements, split over two source lines. The line break is only
        // layout; the array initializer still builds one three-element array.
        if (mmdd == 108) {
            return new String[]{"RWx2aXMgUHJlc2xleSAoMTkzNSkg8J+Otg==", "U3RlcGhlbiBIYXdraW5nICgxOTQyKSDwn5Kh",
                "RGF2aWQgQm93aWUgKDE5NDcpIPCfjrY="};
        }
        // By key 109, eight comparisons have already failed. The position of a branch in this
        // chain, not the size of its array, decides how long a lookup takes.
        if (mmdd == 109) {
            return new String[]{"UmljaGFyZCBOaXhvbiAoMTkxMykg8J+Pm++4jw==", "U2VhbiBQYXVsICgxOTczKSDwn462",
                "Si5LLiBTaW1tb25zICgxOTU1KSDwn5O6"};
        }
        // Key 110 yields one element. For a code ending in 0110, monthDayKey returns 110, which
        // fails the nine earlier tests and matches here.
        if (mmdd == 110) {
            return new String[]{"Um9kIFN0ZXdhcnQgKDE5NDUpIPCfjrY="};
        }
        if (mmdd == 111) {
            return new String[]{"QW1hbmRhIFBlZXQgKDE5NzIpIPCfjp7vuI8="};
        }
        // Key 112 yields two elements. Every branch uses the same pattern: an int equality test
        // and a return of a new literal array, with no shared state touched.
        if (mmdd == 112) {
            return new String[]{"SmVmZiBCZXpvcyAoMTk2NCkg8J+Pog==", "SGFydWtpIE11cmFrYW1pICgxOTQ5KSDwn5OW"};
        }
        if (mmdd == 113) {
            return new String[]{"T3JsYW5kbyBCbG9vbSAoMTk3Nykg8J+Onu+4jw==", "UGF0cmljayBEZW1wc2V5ICgxOTY2KSDwn5O6",
                "SnVsaWEgTG91aXMtRHJleWZ1cyAoMTk2MSkg8J+Tug=="};
        }
        // Key 114 yields one element. Because each array is built anew, two calls with 114 return
        // two distinct array objects that hold equal contents.
        if (mmdd == 114) {
            return new String[]{"U3RldmVuIFNvZGVyYmVyZ2ggKDE5NjMpIPCfjqw="};
        }
        // Key 115 yields two elements, the initializer wrapped across two lines. Wrapping does not
        // add a null or an empty slot; the length is exactly the number of literals listed.
        if (mmdd == 115) {
            return new String[]{"TWFydGluIEx1dGhlciBLaW5nIEpyLiAoMTkyOSkg8J+Pm++4jw==",
                "R2FtYWwgQWJkZWwgTmFzc2VyICgxOTE4KSDwn4+b77iP"};
        }
        if (mmdd == 116) {
            return new String[]{"S2F0ZSBNb3NzICgxOTc0KSDwn5O3"};
        }
        // Key 117 yields four elements. A code ending in 0117 reaches this branch after sixteen
        // failed comparisons.
        if (mmdd == 117) {
            return new String[]{"TXVoYW1tYWQgQWxpICgxOTQyKSDwn46o", "QmVuamFtaW4gRnJhbmtsaW4gKDE3MDYpIPCfj5vvuI8=",
                "SmltIENhcnJleSAoMTk2Mikg8J+Onu+4jw==", "RHd5YW5lIFdhZGUgKDE5ODIpIPCfj4A="};
        }
        if (mmdd == 118) {
            return new String[]{"Q2FyeSBHcmFudCAoMTkwNCkg8J+OqA==", "QS5BLiBNaWxuZSAoMTg4Mikg8J+Tlg==",
                "S2V2aW4gQ29zdG5lciAoMTk1NSkg8J+Onu+4jw=="};
        }
        // Key 119 yields five elements. Its three continuation lines belong to the same
        // initializer, so the whole five-element array is returned at once.
        if (mmdd == 119) {
            return new String[]{"RG9sbHkgUGFydG9uICgxOTQ2KSDwn462", "SmFtZXMgV2F0dCAoMTczNikg8J+SoQ==",
                "RWRnYXIgQWxsYW4gUG9lICgxODA5KSDwn5OW", "UGF1bCBDw6l6YW5uZSAoMTgzOSkg8J+OqA==",
                "RGFtaWVuIENoYXplbGxlICgxOTg1KSDwn46s"};
        }
        if (mmdd == 120) {
            return new String[]{"QW5kcsOpLU1hcmllIEFtcMOocmUgKDE3NzUpIPCfkqE="};
        }
        // Key 121 yields four elements. The twenty-first branch in the chain; twenty tests fail
        // before it matches.
        if (mmdd == 121) {
            return new String[]{"UGzDoWNpZG8gRG9taW5nbyAoMTk0MSkg8J+OqA==", "Q2hyaXN0aWFuIERpb3IgKDE5MDUpIPCfkZI=",
                "Q3Jpc3TDs2JhbCBCYWxlbmNpYWdhICgxODk1KSDwn5GS", "RXJsaW5nIFBlcnNzb24gKDE5MTcpIPCfj6I="};
        }
        if (mmdd == 122) {
            return new String[]{"U2FtIENvb2tlICgxOTMxKSDwn462", "RnJhbmNpcyBCYWNvbiAoMTU2MSkg8J+SoQ==",
                "SGlkZXRvc2hpIE5ha2F0YSAoMTk3Nykg4pq9"};
        }
        if (mmdd == 123) {
            return new String[]{"QXJqZW4gUm9iYmVuICgxOTg0KSDimr0=", "RG91dHplbiBLcm9lcyAoMTk4NSkg8J+Ttw=="};
        }
        if (mmdd == 124) {
            return new String[]{"THVpcyBTdcOhcmV6ICgxOTg3KSDimr0=", "TmVpbCBEaWFtb25kICgxOTQxKSDwn462"};
        }
        // Key 125 yields six elements, the largest January array. The count follows only from the
        // literals written here; no other code adds to or removes from it.
        if (mmdd == 125) {
            return new String[]{"Vm9sb2R5bXlyIFplbGVuc2t5eSAoMTk3OCkg8J+Pm++4jw==", "RXVzw6liaW8gKDE5NDIpIOKavQ==",
                "QWxpY2lhIEtleXMgKDE5ODEpIPCfjrY=", "WGF2aSBIZXJuw6FuZGV6ICgxOTgwKSDimr0=",
                "RXR0YSBKYW1lcyAoMTkzOCkg8J+Otg==", "VmlyZ2luaWEgV29vbGYgKDE4ODIpIPCfk5Y="};
        }
        if (mmdd == 126) {
            return new String[]{"UGF1bCBOZXdtYW4gKDE5MjUpIPCfjp7vuI8=", "RWxsZW4gRGVHZW5lcmVzICgxOTU4KSDwn5O6"};
        }
        // Key 127 yields two elements, the first literal alone on its line. Line layout never
        // changes the element count.
        if (mmdd == 127) {
            return new String[]{"V29sZmdhbmcgQW1hZGV1cyBNb3phcnQgKDE3NTYpIPCfjqg=",
                "TGV3aXMgQ2Fycm9sbCAoMTgzMikg8J+Tlg=="};
        }
        if (mmdd == 128) {
            return new String[]{"R2lhbmx1aWdpIEJ1ZmZvbiAoMTk3OCkg4pq9", "SmFja3NvbiBQb2xsb2NrICgxOTEyKSDwn46o",
                "Q2FybG9zIFNsaW0gSGVsw7ogKDE5NDApIPCfj6I="};
        }
        if (mmdd == 129) {
            return new String[]{"T3ByYWggV2luZnJleSAoMTk1NCkg8J+Tug==", "Um9tw6FyaW8gKDE5NjYpIOKavQ==",
                "QW50b24gQ2hla2hvdiAoMTg2MCkg8J+Tlg==", "VG9tIFNlbGxlY2sgKDE5NDUpIPCfk7o="};
        }
        // Key 130 yields four elements spread over three source lines.
        if (mmdd == 130) {
            return new String[]{"RnJhbmtsaW4gRC4gUm9vc2V2ZWx0ICgxODgyKSDwn4+b77iP",
                "Q2hyaXN0aWFuIEJhbGUgKDE5NzQpIPCfjp7vuI8=", "UGhpbCBDb2xsaW5zICgxOTUxKSDwn462",
                "T2xpdmlhIENvbG1hbiAoMTk3NCkg8J+Tug=="};
        }
        // Last January branch. There is no 132 branch, so a key of 132, which no real date
        // produces, would fall past all 366 tests and return null.
        if (mmdd == 131) {
            return new String[]{"SnVzdGluIFRpbWJlcmxha2UgKDE5ODEpIPCfjrY=", "S2VycnkgV2FzaGluZ3RvbiAoMTk3Nykg8J+Tug=="};
        }
        // February starts at 201, the thirty-second branch. The jump from 131 to 201 follows from
        // month times 100 plus day, so keys 132 through 200 have no branch and return null.
        if (mmdd == 201) {
            return new String[]{"SGFycnkgU3R5bGVzICgxOTk0KSDwn462", "TWljaGFlbCBDLiBIYWxsICgxOTcxKSDwn5O6"};
        }
        if (mmdd == 202) {
            return new String[]{"U2hha2lyYSAoMTk3Nykg8J+Otg==", "SmFtZXMgSm95Y2UgKDE4ODIpIPCfk5Y="};
        }
        if (mmdd == 203) {
            return new String[]{"QWltZWUgTG91IFdvb2QgKDE5OTQpIPCfjp7vuI8=", "SXNsYSBGaXNoZXIgKDE5NzYpIPCfjp7vuI8="};
        }
        // Key 204 yields one element. A code ending in 0204 gives 204 and matches after
        // thirty-four failed comparisons.
        if (mmdd == 204) {
            return new String[]{"QmVuIFJvYnNvbiAoMTk4NCkg8J+Onu+4jw=="};
        }
        if (mmdd == 205) {
            return new String[]{"Q3Jpc3RpYW5vIFJvbmFsZG8gKDE5ODUpIOKavQ==", "TmV5bWFyIEpyLiAoMTk5Mikg4pq9",
                "TWljaGFlbCBNYW5uICgxOTQzKSDwn46s"};
        }
        if (mmdd == 206) {
            return new String[]{"Qm9iIE1hcmxleSAoMTk0NSkg8J+Otg==", "Um9uYWxkIFJlYWdhbiAoMTkxMSkg8J+Pm++4jw==",
                "QXhsIFJvc2UgKDE5NjIpIPCfjrY="};
        }
        if (mmdd == 207) {
            return new String[]{"Q2hhcmxlcyBEaWNrZW5zICgxODEyKSDwn5OW", "QXNodG9uIEt1dGNoZXIgKDE5NzgpIPCfk7o=",
                "U3RldmUgTmFzaCAoMTk3NCkg8J+PgA=="};
        }
        // Key 208 yields seven elements, the largest array in the first two months. All seven
        // literals are listed directly; none is shared with another branch's array.
        if (mmdd == 208) {
            return new String[]{"SnVsZXMgVmVybmUgKDE4MjgpIPCfk5Y=", "SmFtZXMgRGVhbiAoMTkzMSkg8J+Onu+4jw==",
                "Sm9obiBXaWxsaWFtcyAoMTkzMikg8J+OqA==", "Sm9obiBHcmlzaGFtICgxOTU1KSDwn5OW",
                "SHJpc3RvIFN0b2ljaGtvdiAoMTk2Nikg4pq9", "RG1pdHJpIE1lbmRlbGVldiAoMTgzNCkg8J+SoQ==",
                "RGFuaWVsIEJlcm5vdWxsaSAoMTcwMCkg8J+SoQ=="};
        }
        if (mmdd == 209) {
            return new String[]{"TWljaGFlbCBCLiBKb3JkYW4gKDE5ODcpIPCfjp7vuI8=", "Um9zZSBMZXNsaWUgKDE5ODcpIPCfjp7vuI8=",
                "VG9tIEhpZGRsZXN0b24gKDE5ODEpIPCfjp7vuI8="};
        }
        if (mmdd == 210) {
            return new String[]{"RWxpemFiZXRoIEJhbmtzICgxOTc0KSDwn46e77iP",
                "Q2hsb8OrIEdyYWNlIE1vcmV0eiAoMTk5Nykg8J+Onu+4jw==", "TGF1cmEgRGVybiAoMTk2Nykg8J+Onu+4jw==",
                "VmluY2UgR2lsbGlnYW4gKDE5NjcpIPCfjqw="};
        }
        if (mmdd == 211) {
            return new String[]{"SmVubmlmZXIgQW5pc3RvbiAoMTk2OSkg8J+Onu+4jw=="};
        }
        // Key 212 yields three elements. The same value in every year, since monthDayKey removes
        // the year before this test is reached.
        if (mmdd == 212) {
            return new String[]{"QWJyYWhhbSBMaW5jb2xuICgxODA5KSDwn4+b77iP", "Q2hhcmxlcyBEYXJ3aW4gKDE4MDkpIPCfkqE=",
                "RGFycmVuIEFyb25vZnNreSAoMTk2OSkg8J+OrA=="};
        }
        if (mmdd == 213) {
            return new String[]{"Um9iYmllIFdpbGxpYW1zICgxOTc0KSDwn462", "UGV0ZXIgR2FicmllbCAoMTk1MCkg8J+Otg=="};
        }
        if (mmdd == 214) {
            return new String[]{"TWljaGFlbCBCbG9vbWJlcmcgKDE5NDIpIPCfj6I=", "Q2FybCBCZXJuc3RlaW4gKDE5NDQpIPCfk7A="};
        }
        if (mmdd == 215) {
            return new String[]{"R2FsaWxlbyBHYWxpbGVpICgxNTY0KSDwn5Kh"};
        }
        // Key 216 yields one element.
        if (mmdd == 216) {
            return new String[]{"VGhlIFdlZWtuZCAoMTk5MCkg8J+Otg=="};
        }
        if (mmdd == 217) {
            return new String[]{"TWljaGFlbCBKb3JkYW4gKDE5NjMpIPCfj4A=", "RWQgU2hlZXJhbiAoMTk5MSkg8J+Otg==",
                "TWljaGFlbCBCYXkgKDE5NjUpIPCfjqw="};
        }
        // Key 218 yields five elements over three lines.
        if (mmdd == 218) {
            return new String[]{"Sm9obiBUcmF2b2x0YSAoMTk1NCkg8J+Onu+4jw==", "Um9iZXJ0byBCYWdnaW8gKDE5NjcpIOKavQ==",
                "RW56byBGZXJyYXJpICgxODk4KSDwn4+i", "QWxlc3NhbmRybyBWb2x0YSAoMTc0NSkg8J+SoQ==",
                "VG9uaSBNb3JyaXNvbiAoMTkzMSkg8J+Tlg=="};
        }
        if (mmdd == 219) {
            return new String[]{"Tmljb2xhdXMgQ29wZXJuaWN1cyAoMTQ3Mykg8J+SoQ==",
                "TWlsbGllIEJvYmJ5IEJyb3duICgyMDA0KSDwn5O6", "U2VhbCAoMTk2Mykg8J+Otg=="};
        }
        if (mmdd == 220) {
            return new String[]{"UmloYW5uYSAoMTk4OCkg8J+Otg==", "S3VydCBDb2JhaW4gKDE5NjcpIPCfjrY=",
                "U2lkbmV5IFBvaXRpZXIgKDE5MjcpIPCfjqg=", "Q2luZHkgQ3Jhd2ZvcmQgKDE5NjYpIPCfk7c="};
        }
        if (mmdd == 221) {
            return new String[]{"QWxhbiBSaWNrbWFuICgxOTQ2KSDwn46e77iP", "TmluYSBTaW1vbmUgKDE5MzMpIPCfjrY=",
                "RGFuaWVsIEVrICgxOTgzKSDwn4+i", "Sm9yZGFuIFBlZWxlICgxOTc5KSDwn46s"};
        }
        if (mmdd == 222) {
            return new String[]{"R2VvcmdlIFdhc2hpbmd0b24gKDE3MzIpIPCfj5vvuI8=", "SGVpbnJpY2ggSGVydHogKDE4NTcpIPCfkqE="};
        }
        if (mmdd == 223) {
            return new String[]{"TWljaGFlbCBEZWxsICgxOTY1KSDwn4+i"};
        }
        // Key 224 yields one element. The fifty-fifth branch; fifty-four comparisons fail first.
        if (mmdd == 224) {
            return new String[]{"U3RldmUgSm9icyAoMTk1NSkg8J+Pog=="};
        }
        if (mmdd == 225) {
            return new String[]{"R2VvcmdlIEhhcnJpc29uICgxOTQzKSDwn462"};
        }
        if (mmdd == 226) {
            return new String[]{"VmljdG9yIEh1Z28gKDE4MDIpIPCfk5Y=", "Sm9obm55IENhc2ggKDE5MzIpIPCfjrY=",
                "UmVjZXAgVGF5eWlwIEVyZG/En2FuICgxOTU0KSDwn4+b77iP"};
        }
        if (mmdd == 227) {
            return new String[]{"Q29uc3RhbnRpbmUgdGhlIEdyZWF0ICgyNzIpIPCfj5vvuI8=",
                "Sm9obiBTdGVpbmJlY2sgKDE5MDIpIPCfk5Y="};
        }
        // Key 228 yields two elements. In a non-leap year a code ending 0228 is followed the next
        // day by one ending 0301, so the lookup jumps from this branch to the first March branch.
        if (mmdd == 228) {
            return new String[]{"TGludXMgUGF1bGluZyAoMTkwMSkg8J+SoQ==", "THVrYSBEb27EjWnEhyAoMTk5OSkg8J+PgA=="};
        }
        // Leap-day key 229, the sixtieth branch, with one element. It can match only for a date
        // whose month and day are February 29, so in years without that date this branch is never
        // selected. The year is ignored, so every leap year returns the same entry.
        if (mmdd == 229) {
            return new String[]{"RGVubmlzIEZhcmluYSAoMTk0NCkg8J+Onu+4jw=="};
        }
        // March starts at 301, the sixty-first branch. February ends at 229 with no 230 or 231
        // branch, so such keys return null. This branch yields five elements.
        if (mmdd == 301) {
            return new String[]{"SnVzdGluIEJpZWJlciAoMTk5NCkg8J+Otg==", "WmFjayBTbnlkZXIgKDE5NjYpIPCfjqw=",
                "SmF2aWVyIEJhcmRlbSAoMTk2OSkg8J+Onu+4jw==", "Um9uIEhvd2FyZCAoMTk1NCkg8J+OrA==",
                "WWl0emhhayBSYWJpbiAoMTkyMikg8J+Pm++4jw=="};
        }
        if (mmdd == 302) {
            return new String[]{"TWlraGFpbCBHb3JiYWNoZXYgKDE5MzEpIPCfj5vvuI8=", "RGFuaWVsIENyYWlnICgxOTY4KSDwn46e77iP",
                "Q2hyaXMgTWFydGluICgxOTc3KSDwn462"};
        }
        // Key 303 yields one element.
        if (mmdd == 303) {
            return new String[]{"WmljbyAoMTk1Mykg4pq9"};
        }
        if (mmdd == 304) {
            return new String[]{"QW50b25pbyBWaXZhbGRpICgxNjc4KSDwn46o"};
        }
        if (mmdd == 305) {
            return new String[]{"QmVybmFyZCBBcm5hdWx0ICgxOTQ5KSDwn4+i"};
        }
        // Key 306 yields four elements over two lines.
        if (mmdd == 306) {
            return new String[]{"TWljaGVsYW5nZWxvICgxNDc1KSDwn46o", "R2FicmllbCBHYXJjw61hIE3DoXJxdWV6ICgxOTI3KSDwn5OW",
                "U2hhcXVpbGxlIE/igJlOZWFsICgxOTcyKSDwn4+A", "R2xlbm4gR3JlZW53YWxkICgxOTY3KSDwn5Ow"};
        }
        if (mmdd == 307) {
            return new String[]{"QnJ5YW4gQ3JhbnN0b24gKDE5NTYpIPCfk7o=", "UGlldCBNb25kcmlhbiAoMTg3Mikg8J+OqA=="};
        }
        if (mmdd == 308) {
            return new String[]{"RnJlZGRpZSBQcmluemUgSnIuICgxOTc2KSDwn46e77iP",
                "TW9udGFuYSBKb3JkYW4gKDIwMDMpIPCfjp7vuI8=", "SmFtZXMgVmFuIERlciBCZWVrICgxOTc3KSDwn46e77iP",
                "QmVubnkgQmxhbmNvICgxOTg4KSDwn46e77iP"};
        }
        if (mmdd == 309) {
            return new String[]{"T3NjYXIgSXNhYWMgKDE5NzkpIPCfjp7vuI8="};
        }
        if (mmdd == 310) {
            return new String[]{"QmFkIEJ1bm55ICgxOTk0KSDwn462", "U2FtdWVsIEV0b+KAmW8gKDE5ODEpIOKavQ==",
                "Sm9uIEhhbW0gKDE5NzEpIPCfk7o="};
        }
        if (mmdd == 311) {
            return new String[]{"UnVwZXJ0IE11cmRvY2ggKDE5MzEpIPCfj6I=", "RGlkaWVyIERyb2diYSAoMTk3OCkg4pq9"};
        }
        if (mmdd == 312) {
            return new String[]{"VGl0dXMgV2VsbGl2ZXIgKDE5NjIpIPCfjp7vuI8=", "TGl6YSBNaW5uZWxsaSAoMTk0Nikg8J+Onu+4jw=="};
        }
        if (mmdd == 313) {
            return new String[]{"RW1pbGUgSGlyc2NoICgxOTg1KSDwn46e77iP", "SGFycnkgTWVsbGluZyAoMTk4OSkg8J+Onu+4jw=="};
        }
        if (mmdd == 314) {
            return new String[]{"QWxiZXJ0IEVpbnN0ZWluICgxODc5KSDwn5Kh", "TWljaGFlbCBDYWluZSAoMTkzMykg8J+OqA==",
                "U3RlcGhlbiBDdXJyeSAoMTk4OCkg8J+PgA=="};
        }
        if (mmdd == 315) {
            return new String[]{"RXZhIExvbmdvcmlhICgxOTc1KSDwn5O6", "UGF1bCBQb2diYSAoMTk5Mykg4pq9"};
        }
        if (mmdd == 316) {
            return new String[]{"QWxleGFuZHJhIERhZGRhcmlvICgxOTg2KSDwn46e77iP",
                "SXNhYmVsbGUgSHVwcGVydCAoMTk1Mykg8J+Onu+4jw==", "R29yZSBWZXJiaW5za2kgKDE5NjQpIPCfjqw="};
        }
        if (mmdd == 317) {
            return new String[]{"TmF0IEtpbmcgQ29sZSAoMTkxOSkg8J+Otg==", "S3VydCBSdXNzZWxsICgxOTUxKSDwn46e77iP"};
        }
        if (mmdd == 318) {
            return new String[]{"UnVkb2xmIERpZXNlbCAoMTg1OCkg8J+SoQ==",
                "TmV2aWxsZSBDaGFtYmVybGFpbiAoMTg2OSkg8J+Pm++4jw==", "THVjIEJlc3NvbiAoMTk1OSkg8J+OrA=="};
        }
        if (mmdd == 319) {
            return new String[]{"QnJ1Y2UgV2lsbGlzICgxOTU1KSDwn46e77iP", "QWxlc3NhbmRybyBOZXN0YSAoMTk3Nikg4pq9"};
        }
        if (mmdd == 320) {
            return new String[]{"U3Bpa2UgTGVlICgxOTU3KSDwn46s", "SGVucmlrIElic2VuICgxODI4KSDwn5OW",
                "T3ZpZCAoNDMpIPCfk5Y="};
        }
        // Key 321 yields five elements. A code ending in 0321 gives 321 and reaches this branch
        // after eighty failed comparisons.
        if (mmdd == 321) {
            return new String[]{"Um9uYWxkaW5obyAoMTk4MCkg4pq9", "R2FyeSBPbGRtYW4gKDE5NTgpIPCfjp7vuI8=",
                "QW50b2luZSBHcmllem1hbm4gKDE5OTEpIOKavQ==", "TG90aGFyIE1hdHRow6R1cyAoMTk2MSkg4pq9",
                "Um9uYWxkIEtvZW1hbiAoMTk2Mykg4pq9"};
        }
        if (mmdd == 322) {
            return new String[]{"V2lsbGlhbSBTaGF0bmVyICgxOTMxKSDwn5O6", "QW5kcmV3IExsb3lkIFdlYmJlciAoMTk0OCkg8J+OqA==",
                "U3RlcGhlbiBTb25kaGVpbSAoMTkzMCkg8J+OqA=="};
        }
        if (mmdd == 323) {
            return new String[]{"UGllcnJlLVNpbW9uIExhcGxhY2UgKDE3NDkpIPCfkqE=", "SmFzb24gS2lkZCAoMTk3Mykg8J+PgA==",
                "RmVybmFuZG8gSGllcnJvICgxOTY4KSDimr0="};
        }
        if (mmdd == 324) {
            return new String[]{"U3RldmUgTWNRdWVlbiAoMTkzMCkg8J+Onu+4jw==", "SmltIFBhcnNvbnMgKDE5NzMpIPCfk7o=",
                "VG9tbXkgSGlsZmlnZXIgKDE5NTEpIPCfkZI=", "QWx5c29uIEhhbm5pZ2FuICgxOTc0KSDwn5O6"};
        }
        if (mmdd == 325) {
            return new String[]{"QXJldGhhIEZyYW5rbGluICgxOTQyKSDwn462", "RWx0b24gSm9obiAoMTk0Nykg8J+Otg==",
                "U2FyYWggSmVzc2ljYSBQYXJrZXIgKDE5NjUpIPCfk7o="};
        }
        if (mmdd == 326) {
            return new String[]{"RGlhbmEgUm9zcyAoMTk0NCkg8J+Otg==", "TGFycnkgUGFnZSAoMTk3Mykg8J+Pog==",
                "Qm9iIFdvb2R3YXJkICgxOTQzKSDwn5Ow"};
        }
        if (mmdd == 327) {
            return new String[]{"TWFyaWFoIENhcmV5ICgxOTY5KSDwn462", "TWFudWVsIE5ldWVyICgxOTg2KSDimr0=",
                "UXVlbnRpbiBUYXJhbnRpbm8gKDE5NjMpIPCfjqw=", "V2lsaGVsbSBDb25yYWQgUsO2bnRnZW4gKDE4NDUpIPCfkqE="};
        }
        if (mmdd == 328) {
            return new String[]{"TGFkeSBHYWdhICgxOTg2KSDwn462", "QW1hbmNpbyBPcnRlZ2EgKDE5MzYpIPCfj6I="};
        }
        if (mmdd == 329) {
            return new String[]{"U2FtIFdhbHRvbiAoMTkxOCkg8J+Pog==", "TuKAmUdvbG8gS2FudMOpICgxOTkxKSDimr0=",
                "RWxsZSBNYWNwaGVyc29uICgxOTY0KSDwn5O3"};
        }
        // Key 330 yields seven elements across four lines, tied for the largest array outside the
        // two nine-element branches.
        if (mmdd == 330) {
            return new String[]{"VmluY2VudCB2YW4gR29naCAoMTg1Mykg8J+OqA==", "RXJpYyBDbGFwdG9uICgxOTQ1KSDwn462",
                "U2VyZ2lvIFJhbW9zICgxOTg2KSDimr0=", "Q2VsaW5lIERpb24gKDE5NjgpIPCfjrY=",
                "RnJhbmNpc2NvIEdveWEgKDE3NDYpIPCfjqg=", "Tm9yYWggSm9uZXMgKDE5NzkpIPCfjrY=",
                "SW5ndmFyIEthbXByYWQgKDE5MjYpIPCfj6I="};
        }
        // Key 331 yields one element and is the last March branch.
        if (mmdd == 331) {
            return new String[]{"UmVuw6kgRGVzY2FydGVzICgxNTk2KSDwn5Kh"};
        }
        // April starts at 401, the ninety-first branch, after the thirty-one March keys. It yields
        // three elements.
        if (mmdd == 401) {
            return new String[]{"T3R0byB2b24gQmlzbWFyY2sgKDE4MTUpIPCfj5vvuI8=", "RmVyZW5jIFB1c2vDoXMgKDE5MjcpIOKavQ==",
                "Q2xhcmVuY2UgU2VlZG9yZiAoMTk3Nikg4pq9"};
        }
        if (mmdd == 402) {
            return new String[]{"SGFucyBDaHJpc3RpYW4gQW5kZXJzZW4gKDE4MDUpIPCfk5Y=", "TWFydmluIEdheWUgKDE5MzkpIPCfjrY=",
                "Q2hhcmxlbWFnbmUgKDc0OCkg8J+Pm++4jw==", "UGVkcm8gUGFzY2FsICgxOTc1KSDwn5O6"};
        }
        if (mmdd == 403) {
            return new String[]{"TWFybG9uIEJyYW5kbyAoMTkyNCkg8J+Onu+4jw==", "SmFuZSBHb29kYWxsICgxOTM0KSDwn5Kh",
                "QWxlYyBCYWxkd2luICgxOTU4KSDwn5O6"};
        }
        if (mmdd == 404) {
            return new String[]{"Um9iZXJ0IERvd25leSBKci4gKDE5NjUpIPCfjp7vuI8=", "SGVhdGggTGVkZ2VyICgxOTc5KSDwn46e77iP"};
        }
        if (mmdd == 405) {
            return new String[]{"UGhhcnJlbGwgV2lsbGlhbXMgKDE5NzMpIPCfjrY="};
        }
        if (mmdd == 406) {
            return new String[]{"UGF1bCBSdWRkICgxOTY5KSDwn46e77iP", "WmFjaCBCcmFmZiAoMTk3NSkg8J+Tug=="};
        }
        if (mmdd == 407) {
            return new String[]{"SmFja2llIENoYW4gKDE5NTQpIPCfjp7vuI8=", "RnJhbmNpcyBGb3JkIENvcHBvbGEgKDE5MzkpIPCfjqw=",
                "UnVzc2VsbCBDcm93ZSAoMTk2NCkg8J+Onu+4jw==", "RnJhbmNrIFJpYsOpcnkgKDE5ODMpIOKavQ=="};
        }
        if (mmdd == 408) {
            return new String[]{"S29maSBBbm5hbiAoMTkzOCkg8J+Pm++4jw=="};
        }
        if (mmdd == 409) {
            return new String[]{"S3Jpc3RlbiBTdGV3YXJ0ICgxOTkwKSDwn46e77iP", "TWFyYyBKYWNvYnMgKDE5NjMpIPCfkZI="};
        }
        if (mmdd == 410) {
            return new String[]{"Um9iZXJ0byBDYXJsb3MgKDE5NzMpIOKavQ==", "U2FkaW8gTWFuw6kgKDE5OTIpIOKavQ==",
                "Sm9zZXBoIFB1bGl0emVyICgxODQ3KSDwn5Ow"};
        }
        if (mmdd == 411) {
            return new String[]{"QWxlc3NhbmRyYSBBbWJyb3NpbyAoMTk4MSkg8J+Ttw=="};
        }
        if (mmdd == 412) {
            return new String[]{"U2FvaXJzZSBSb25hbiAoMTk5NCkg8J+Onu+4jw==", "Q2xhaXJlIERhbmVzICgxOTc5KSDwn46e77iP",
                "QW5keSBHYXJjaWEgKDE5NTYpIPCfjp7vuI8=", "QnJvb2tseW4gRGVja2VyICgxOTg3KSDwn46e77iP"};
        }
        if (mmdd == 413) {
            return new String[]{"VGhvbWFzIEplZmZlcnNvbiAoMTc0Mykg8J+Pm++4jw==", "Q2FybGVzIFB1eW9sICgxOTc4KSDimr0=",
                "U2FtdWVsIEJlY2tldHQgKDE5MDYpIPCfk5Y="};
        }
        if (mmdd == 414) {
            return new String[]{"U2FyYWggTWljaGVsbGUgR2VsbGFyICgxOTc3KSDwn5O6"};
        }
        if (mmdd == 415) {
            return new String[]{"TGVvbmFyZG8gZGEgVmluY2kgKDE0NTIpIPCfkqE=", "RW1tYSBXYXRzb24gKDE5OTApIPCfjp7vuI8=",
                "TmlraXRhIEtocnVzaGNoZXYgKDE4OTQpIPCfj5vvuI8="};
        }
        // Key 416 yields two elements.
        if (mmdd == 416) {
            return new String[]{"Q2hhcmxpZSBDaGFwbGluICgxODg5KSDwn46s", "Q2hhcmxlcyBDaGFwbGluICgxODg5KSDwn46o"};
        }
        if (mmdd == 417) {
            return new String[]{"SmVubmlmZXIgR2FybmVyICgxOTcyKSDwn5O6"};
        }
        if (mmdd == 418) {
            return new String[]{"RGF2aWQgVGVubmFudCAoMTk3MSkg8J+Tug==", "Q29uYW4gT+KAmUJyaWVuICgxOTYzKSDwn5O6",
                "VmFuZXNzYSBLaXJieSAoMTk4Nykg8J+Onu+4jw==",
                "Um9zaWUgSHVudGluZ3Rvbi1XaGl0ZWxleSAoMTk4Nykg8J+Onu+4jw=="};
        }
        if (mmdd == 419) {
            return new String[]{"Uml2YWxkbyAoMTk3Mikg4pq9", "TXVrZXNoIEFtYmFuaSAoMTk1Nykg8J+Pog=="};
        }
        if (mmdd == 420) {
            return new String[]{"Sm9hbiBNaXLDsyAoMTg5Mykg8J+OqA==", "TWlyYW5kYSBLZXJyICgxOTgzKSDwn5O3"};
        }
        if (mmdd == 421) {
            return new String[]{"UXVlZW4gRWxpemFiZXRoIElJICgxOTI2KSDwn4+b77iP"};
        }
        // Key 422 yields five elements over four lines.
        if (mmdd == 422) {
            return new String[]{"VmxhZGltaXIgTGVuaW4gKDE4NzApIPCfj5vvuI8=", "SmFjayBOaWNob2xzb24gKDE5MzcpIPCfjp7vuI8=",
                "S2Frw6EgKDE5ODIpIOKavQ==", "SXNhYmVsbGEgSSBvZiBDYXN0aWxlICgxNDUxKSDwn4+b77iP",
                "VmxhZGltaXIgTmFib2tvdiAoMTg5OSkg8J+Tlg=="};
        }
        if (mmdd == 423) {
            return new String[]{"V2lsbGlhbSBTaGFrZXNwZWFyZSAoMTU2NCkg8J+Tlg==", "TWF4IFBsYW5jayAoMTg1OCkg8J+SoQ==",
                "Um95IE9yYmlzb24gKDE5MzYpIPCfjrY=", "R2lnaSBIYWRpZCAoMTk5NSkg8J+Ttw=="};
        }
        if (mmdd == 424) {
            return new String[]{"QmFyYnJhIFN0cmVpc2FuZCAoMTk0Mikg8J+Otg==", "SmVhbiBQYXVsIEdhdWx0aWVyICgxOTUyKSDwn5GS"};
        }
        if (mmdd == 425) {
            return new String[]{"QWwgUGFjaW5vICgxOTQwKSDwn46e77iP", "T2xpdmVyIENyb213ZWxsICgxNTk5KSDwn4+b77iP",
                "Sm9oYW4gQ3J1eWZmICgxOTQ3KSDimr0=", "RWxsYSBGaXR6Z2VyYWxkICgxOTE3KSDwn462",
                "VGltIER1bmNhbiAoMTk3Nikg8J+PgA=="};
        }
        if (mmdd == 426) {
            return new String[]{"SmV0IExpICgxOTYzKSDwn46o", "TWFyY3VzIEF1cmVsaXVzICgxMjEpIPCfj5vvuI8="};
        }
        if (mmdd == 427) {
            return new String[]{"SmVubmEgQ29sZW1hbiAoMTk4Nikg8J+Onu+4jw==", "U2FsbHkgSGF3a2lucyAoMTk3Nikg8J+Onu+4jw==",
                "TWF0dCBSZWV2ZXMgKDE5NjYpIPCfjqw="};
        }
        if (mmdd == 428) {
            return new String[]{"UGVuw6lsb3BlIENydXogKDE5NzQpIPCfjp7vuI8="};
        }
        if (mmdd == 429) {
            return new String[]{"RW1wZXJvciBIaXJvaGl0byAoMTkwMSkg8J+Pm++4jw==",
                "TWljaGVsbGUgUGZlaWZmZXIgKDE5NTgpIPCfjp7vuI8=", "RGFuaWVsIERheS1MZXdpcyAoMTk1Nykg8J+Onu+4jw=="};
        }
        // Key 430 is the last April branch and yields one element. There is no 431 branch, so that
        // key returns null.
        if (mmdd == 430) {
            return new String[]{"RnJpZWRyaWNoIEdhdXNzICgxNzc3KSDwn5Kh"};
        }
        // May starts at 501, the one hundred twenty-first branch, and yields one element.
        if (mmdd == 501) {
            return new String[]{"V2VzIEFuZGVyc29uICgxOTY5KSDwn46s"};
        }
        // Key 502 yields five elements across three lines.
        if (mmdd == 502) {
            return new String[]{"RHdheW5lIOKAnFRoZSBSb2Nr4oCdIEpvaG5zb24gKDE5NzIpIPCfjp7vuI8=",
                "RGF2aWQgQmVja2hhbSAoMTk3NSkg4pq9", "Q2F0aGVyaW5lIHRoZSBHcmVhdCAoMTcyOSkg8J+Pm++4jw==",
                "RG9uYXRlbGxhIFZlcnNhY2UgKDE5NTUpIPCfkZI=", "SmFtZXMgRHlzb24gKDE5NDcpIPCfj6I="};
        }
        if (mmdd == 503) {
            return new String[]{"SmFtZXMgQnJvd24gKDE5MzMpIPCfjrY=", "TmljY29sw7IgTWFjaGlhdmVsbGkgKDE0NjkpIPCfkqE="};
        }
        if (mmdd == 504) {
            return new String[]{"QXVkcmV5IEhlcGJ1cm4gKDE5MjkpIPCfjp7vuI8=", "S2VpdGggSGFyaW5nICgxOTU4KSDwn46o"};
        }
        if (mmdd == 505) {
            return new String[]{"QWRlbGUgKDE5ODgpIPCfjrY=", "SGVucnkgQ2F2aWxsICgxOTgzKSDwn5O6"};
        }
        // Key 506 yields five elements.
        if (mmdd == 506) {
            return new String[]{"R2VvcmdlIENsb29uZXkgKDE5NjEpIPCfjp7vuI8=", "U2lnbXVuZCBGcmV1ZCAoMTg1Nikg8J+SoQ==",
                "VG9ueSBCbGFpciAoMTk1Mykg8J+Pm++4jw==", "T3Jzb24gV2VsbGVzICgxOTE1KSDwn46s",
                "TWF4aW1pbGllbiBSb2Jlc3BpZXJyZSAoMTc1OCkg8J+Pm++4jw=="};
        }
        if (mmdd == 507) {
            return new String[]{"UmFiaW5kcmFuYXRoIFRhZ29yZSAoMTg2MSkg8J+Tlg=="};
        }
        if (mmdd == 508) {
            return new String[]{"RW5yaXF1ZSBJZ2xlc2lhcyAoMTk3NSkg8J+Otg==", "SGFycnkgUy4gVHJ1bWFuICgxODg0KSDwn4+b77iP"};
        }
        if (mmdd == 509) {
            return new String[]{"Tm9haCBDZW50aW5lbyAoMTk5Nikg8J+Onu+4jw==", "Um9zYXJpbyBEYXdzb24gKDE5NzkpIPCfjp7vuI8="};
        }
        if (mmdd == 510) {
            return new String[]{"Qm9ubyAoMTk2MCkg8J+Otg==", "RGVubmlzIEJlcmdrYW1wICgxOTY5KSDimr0=",
                "TGluZGEgRXZhbmdlbGlzdGEgKDE5NjUpIPCfk7c=", "TWl1Y2NpYSBQcmFkYSAoMTk0OSkg8J+Rkg=="};
        }
        if (mmdd == 511) {
            return new String[]{"U2FsdmFkb3IgRGFsw60gKDE5MDQpIPCfjqg=", "QW5kcsOpcyBJbmllc3RhICgxOTg0KSDimr0=",
                "UmljaGFyZCBGZXlubWFuICgxOTE4KSDwn5Kh"};
        }
        if (mmdd == 512) {
            return new String[]{"UmFtaSBNYWxlayAoMTk4MSkg8J+Onu+4jw==", "RG9taG5hbGwgR2xlZXNvbiAoMTk4Mykg8J+Onu+4jw==",
                "SmFzb24gQmlnZ3MgKDE5NzgpIPCfjp7vuI8=", "UmhlYSBTZWVob3JuICgxOTcyKSDwn46e77iP"};
        }
        if (mmdd == 513) {
            return new String[]{"U3RldmllIFdvbmRlciAoMTk1MCkg8J+Otg==", "RGVubmlzIFJvZG1hbiAoMTk2MSkg8J+PgA==",
                "WWF5YSBUb3Vyw6kgKDE5ODMpIOKavQ==", "U3RlcGhlbiBDb2xiZXJ0ICgxOTY0KSDwn5O6"};
        }
        if (mmdd == 514) {
            return new String[]{"TWFyayBadWNrZXJiZXJnICgxOTg0KSDwn4+i", "R2VvcmdlIEx1Y2FzICgxOTQ0KSDwn46s",
                "Q2F0ZSBCbGFuY2hldHQgKDE5NjkpIPCfjp7vuI8=", "Um9iZXJ0IFplbWVja2lzICgxOTUyKSDwn46s"};
        }
        if (mmdd == 515) {
            return new String[]{"UGllcnJlIEN1cmllICgxODU5KSDwn5Kh"};
        }
        if (mmdd == 516) {
            return new String[]{"SmFuZXQgSmFja3NvbiAoMTk2Nikg8J+Otg==", "UGllcmNlIEJyb3NuYW4gKDE5NTMpIPCfjp7vuI8="};
        }
        if (mmdd == 517) {
            return new String[]{"QXlhdG9sbGFoIFJ1aG9sbGFoIEtob21laW5pICgxOTAwKSDwn4+b77iP", "RW55YSAoMTk2MSkg8J+Otg==",
                "VG9ueSBQYXJrZXIgKDE5ODIpIPCfj4A="};
        }
        if (mmdd == 518) {
            return new String[]{"UG9wZSBKb2huIFBhdWwgSUkgKDE5MjApIPCfj5vvuI8=",
                "TmljaG9sYXMgSUkgb2YgUnVzc2lhICgxODY4KSDwn4+b77iP"};
        }
        if (mmdd == 519) {
            return new String[]{"SG8gQ2hpIE1pbmggKDE4OTApIPCfj5vvuI8=", "QW5kcmVhIFBpcmxvICgxOTc5KSDimr0=",
                "RGllZ28gRm9ybMOhbiAoMTk3OSkg4pq9", "S2V2aW4gR2FybmV0dCAoMTk3Nikg8J+PgA=="};
        }
        // Key 520 yields five elements over three lines.
        if (mmdd == 520) {
            return new String[]{"Q2hlciAoMTk0Nikg8J+Otg==", "SWtlciBDYXNpbGxhcyAoMTk4MSkg4pq9",
                "UGV0ciDEjGVjaCAoMTk4Mikg4pq9", "RGlldHJpY2ggTWF0ZXNjaGl0eiAoMTk0NCkg8J+Pog==",
                "VG91c3NhaW50IExvdXZlcnR1cmUgKDE3NDMpIPCfj5vvuI8="};
        }
        if (mmdd == 521) {
            return new String[]{"QWxicmVjaHQgRMO8cmVyICgxNDcxKSDwn46o"};
        }
        if (mmdd == 522) {
            return new String[]{"QXJ0aHVyIENvbmFuIERveWxlICgxODU5KSDwn5OW",
                "TGF1cmVuY2UgT2xpdmllciAoMTkwNykg8J+Onu+4jw==", "TmFvbWkgQ2FtcGJlbGwgKDE5NzApIPCfk7c=",
                "R2VvcmdlIEJlc3QgKDE5NDYpIOKavQ=="};
        }
        if (mmdd == 523) {
            return new String[]{"Q2FybCBMaW5uYWV1cyAoMTcwNykg8J+SoQ=="};
        }
        if (mmdd == 524) {
            return new String[]{"UXVlZW4gVmljdG9yaWEgKDE4MTkpIPCfj5vvuI8=", "Qm9iIER5bGFuICgxOTQxKSDwn462",
                "RXJpYyBDYW50b25hICgxOTY2KSDimr0=", "RGFuaWVsIEZhaHJlbmhlaXQgKDE2ODYpIPCfkqE="};
        }
        if (mmdd == 525) {
            return new String[]{"Q2lsbGlhbiBNdXJwaHkgKDE5NzYpIPCfjp7vuI8=", "SWFuIE1jS2VsbGVuICgxOTM5KSDwn46e77iP"};
        }
        if (mmdd == 526) {
            return new String[]{"Sm9obiBXYXluZSAoMTkwNykg8J+Onu+4jw==",
                "SGVsZW5hIEJvbmhhbSBDYXJ0ZXIgKDE5NjYpIPCfjp7vuI8=", "TWlsZXMgRGF2aXMgKDE5MjYpIPCfjqg=",
                "THVjYSBUb25pICgxOTc3KSDimr0="};
        }
        if (mmdd == 527) {
            return new String[]{"SGVucnkgS2lzc2luZ2VyICgxOTIzKSDwn4+b77iP",
                "Q29ybmVsaXVzIFZhbmRlcmJpbHQgKDE3OTQpIPCfj6I=", "UGF1bCBHYXNjb2lnbmUgKDE5NjcpIOKavQ=="};
        }
        if (mmdd == 528) {
            return new String[]{"S3lsaWUgTWlub2d1ZSAoMTk2OCkg8J+Otg==", "SWFuIEZsZW1pbmcgKDE5MDgpIPCfk5Y="};
        }
        if (mmdd == 529) {
            return new String[]{"Sm9obiBGLiBLZW5uZWR5ICgxOTE3KSDwn4+b77iP"};
        }
        if (mmdd == 530) {
            return new String[]{"U3RldmVuIEdlcnJhcmQgKDE5ODApIOKavQ=="};
        }
        // Key 531 yields two elements and closes May.
        if (mmdd == 531) {
            return new String[]{"Q2xpbnQgRWFzdHdvb2QgKDE5MzApIPCfjp7vuI8=", "QnJvb2tlIFNoaWVsZHMgKDE5NjUpIPCfk7c="};
        }
        // June starts at 601, the one hundred fifty-second branch, and yields six elements.
        if (mmdd == 601) {
            return new String[]{"TWFyaWx5biBNb25yb2UgKDE5MjYpIPCfjp7vuI8=", "VG9tIEhvbGxhbmQgKDE5OTYpIPCfjp7vuI8=",
                "TW9yZ2FuIEZyZWVtYW4gKDE5MzcpIPCfjp7vuI8=", "QWxhbmlzIE1vcmlzc2V0dGUgKDE5NzQpIPCfjrY=",
                "SGVpZGkgS2x1bSAoMTk3Mykg8J+Ttw==", "QnJpYW4gQ294ICgxOTQ2KSDwn5O6"};
        }
        if (mmdd == 602) {
            return new String[]{"U2VyZ2lvIEFnw7xlcm8gKDE5ODgpIOKavQ=="};
        }
        if (mmdd == 603) {
            return new String[]{"SW1vZ2VuIFBvb3RzICgxOTg5KSDwn46e77iP"};
        }
        if (mmdd == 604) {
            return new String[]{"QW5nZWxpbmEgSm9saWUgKDE5NzUpIPCfjp7vuI8="};
        }
        if (mmdd == 605) {
            return new String[]{"S2VuIEZvbGxldHQgKDE5NDkpIPCfk5Y=", "TWFyayBXYWhsYmVyZyAoMTk3MSkg8J+Onu+4jw=="};
        }
        if (mmdd == 606) {
            return new String[]{"QWxla3NhbmRyIFB1c2hraW4gKDE3OTkpIPCfk5Y=", "VGhvbWFzIE1hbm4gKDE4NzUpIPCfk5Y="};
        }
        // Key 607 yields nine elements across four lines, the largest count of any branch together
        // with key 726. Callers that size output for one day must allow at least nine entries.
        if (mmdd == 607) {
            return new String[]{"UHJpbmNlICgxOTU4KSDwn462", "TGlhbSBOZWVzb24gKDE5NTIpIPCfjp7vuI8=",
                "RGVhbiBNYXJ0aW4gKDE5MTcpIPCfjrY=", "VG9tIEpvbmVzICgxOTQwKSDwn462",
                "QWxsZW4gSXZlcnNvbiAoMTk3NSkg8J+PgA==", "UGF1bCBHYXVndWluICgxODQ4KSDwn46o", "Q2FmdSAoMTk3MCkg4pq9",
                "RGFtaWVuIEhpcnN0ICgxOTY1KSDwn46o", "RW1pbHkgUmF0YWprb3dza2kgKDE5OTEpIPCfk7c="};
        }
        if (mmdd == 608) {
            return new String[]{"VGltIEJlcm5lcnMtTGVlICgxOTU1KSDwn5Kh", "SmF2aWVyIE1hc2NoZXJhbm8gKDE5ODQpIOKavQ==",
                "TmFuY3kgU2luYXRyYSAoMTk0MCkg8J+Otg=="};
        }
        if (mmdd == 609) {
            return new String[]{"Sm9obm55IERlcHAgKDE5NjMpIPCfjp7vuI8=", "UGV0ZXIgdGhlIEdyZWF0ICgxNjcyKSDwn4+b77iP",
                "TWljaGFlbCBKLiBGb3ggKDE5NjEpIPCfk7o=", "TmF0YWxpZSBQb3J0bWFuICgxOTgxKSDwn46e77iP",
                "TWlyb3NsYXYgS2xvc2UgKDE5NzgpIOKavQ=="};
        }
        if (mmdd == 610) {
            return new String[]{"SnVkeSBHYXJsYW5kICgxOTIyKSDwn46o"};
        }
        if (mmdd == 611) {
            return new String[]{"UGV0ZXIgRGlua2xhZ2UgKDE5NjkpIPCfk7o=", "SHVnaCBMYXVyaWUgKDE5NTkpIPCfk7o=",
                "WWFzdW5hcmkgS2F3YWJhdGEgKDE4OTkpIPCfk5Y="};
        }
        if (mmdd == 612) {
            return new String[]{"R2VvcmdlIEguVy4gQnVzaCAoMTkyNCkg8J+Pm++4jw==", "QWRyaWFuYSBMaW1hICgxOTgxKSDwn5O3"};
        }
        if (mmdd == 613) {
            return new String[]{"Q2hyaXMgRXZhbnMgKDE5ODEpIPCfjp7vuI8="};
        }
        if (mmdd == 614) {
            return new String[]{"Q2hlIEd1ZXZhcmEgKDE5MjgpIPCfj5vvuI8="};
        }
        if (mmdd == 615) {
            return new String[]{"WGkgSmlucGluZyAoMTk1Mykg8J+Pm++4jw==", "TW9oYW1lZCBTYWxhaCAoMTk5Mikg4pq9",
                "T2xpdmVyIEthaG4gKDE5NjkpIOKavQ==", "TmVpbCBQYXRyaWNrIEhhcnJpcyAoMTk3Mykg8J+Tug=="};
        }
        if (mmdd == 616) {
            return new String[]{"VHVwYWMgU2hha3VyICgxOTcxKSDwn462", "RGFuaWVsIEJyw7xobCAoMTk3OCkg8J+Onu+4jw==",
                "Sm9obiBDaG8gKDE5NzIpIPCfjp7vuI8="};
        }
        if (mmdd == 617) {
            return new String[]{"S2VuZHJpY2sgTGFtYXIgKDE5ODcpIPCfjp7vuI8=", "Sm9kaWUgV2hpdHRha2VyICgxOTgyKSDwn46e77iP",
                "VHJhbWVsbCBUaWxsbWFuICgxOTg1KSDwn46e77iP"};
        }
        if (mmdd == 618) {
            return new String[]{"UGF1bCBNY0NhcnRuZXkgKDE5NDIpIPCfjrY="};
        }
        if (mmdd == 619) {
            return new String[]{"QmxhaXNlIFBhc2NhbCAoMTYyMykg8J+SoQ==", "RGlyayBOb3dpdHpraSAoMTk3OCkg8J+PgA=="};
        }
        if (mmdd == 620) {
            return new String[]{"TGlvbmVsIFJpY2hpZSAoMTk0OSkg8J+Otg==", "Tmljb2xlIEtpZG1hbiAoMTk2Nykg8J+Onu+4jw==",
                "RnJhbmsgTGFtcGFyZCAoMTk3OCkg4pq9"};
        }
        if (mmdd == 621) {
            return new String[]{"Q2hyaXMgUHJhdHQgKDE5NzkpIPCfjp7vuI8=", "TWljaGVsIFBsYXRpbmkgKDE5NTUpIOKavQ==",
                "SmVhbi1QYXVsIFNhcnRyZSAoMTkwNSkg8J+Tlg==", "TGFuYSBEZWwgUmV5ICgxOTg1KSDwn462",
                "UGllcnJlIE9taWR5YXIgKDE5NjcpIPCfj6I="};
        }
        if (mmdd == 622) {
            return new String[]{"TWVyeWwgU3RyZWVwICgxOTQ5KSDwn46e77iP", "RXJpY2ggTWFyaWEgUmVtYXJxdWUgKDE4OTgpIPCfk5Y="};
        }
        if (mmdd == 623) {
            return new String[]{"WmluZWRpbmUgWmlkYW5lICgxOTcyKSDimr0=", "QWxhbiBUdXJpbmcgKDE5MTIpIPCfkqE=",
                "UGF0cmljayBWaWVpcmEgKDE5NzYpIOKavQ=="};
        }
        if (mmdd == 624) {
            return new String[]{"TGlvbmVsIE1lc3NpICgxOTg3KSDimr0=", "SnVhbiBSb23DoW4gUmlxdWVsbWUgKDE5NzgpIOKavQ=="};
        }
        if (mmdd == 625) {
            return new String[]{"R2VvcmdlIE9yd2VsbCAoMTkwMykg8J+Tlg==", "R2VvcmdlIE1pY2hhZWwgKDE5NjMpIPCfjrY="};
        }
        if (mmdd == 626) {
            return new String[]{"QXJpYW5hIEdyYW5kZSAoMTk5Mykg8J+Otg==", "UGFvbG8gTWFsZGluaSAoMTk2OCkg4pq9",
                "U2FsdmFkb3IgQWxsZW5kZSAoMTkwOCkg8J+Pm++4jw=="};
        }
        if (mmdd == 627) {
            return new String[]{"UmHDumwgKDE5NzcpIOKavQ==", "Si5KLiBBYnJhbXMgKDE5NjYpIPCfjqw="};
        }
        if (mmdd == 628) {
            return new String[]{"SGVucnkgVklJSSBvZiBFbmdsYW5kICgxNDkxKSDwn4+b77iP",
                "UGV0ZXIgUGF1bCBSdWJlbnMgKDE1NzcpIPCfjqg=", "S2V2aW4gRGUgQnJ1eW5lICgxOTkxKSDimr0="};
        }
        if (mmdd == 629) {
            return new String[]{"QW50b2luZSBkZSBTYWludC1FeHVww6lyeSAoMTkwMCkg8J+Tlg=="};
        }
        // Key 630 yields three elements and closes June. There is no 631 branch.
        if (mmdd == 630) {
            return new String[]{"TGl6enkgQ2FwbGFuICgxOTgyKSDwn46e77iP", "TW9sbHkgUGFya2VyICgxOTcyKSDwn46e77iP",
                "QW5nZWxhIFNhcmFmeWFuICgxOTgzKSDwn46e77iP"};
        }
        // July starts at 701, the one hundred eighty-second branch, and yields three elements.
        if (mmdd == 701) {
            return new String[]{"UGFtZWxhIEFuZGVyc29uICgxOTY3KSDwn5O6", "UGF0cmljayBLbHVpdmVydCAoMTk3Nikg4pq9",
                "UnV1ZCB2YW4gTmlzdGVscm9veSAoMTk3Nikg4pq9"};
        }
        if (mmdd == 702) {
            return new String[]{"TWFyZ290IFJvYmJpZSAoMTk5MCkg8J+Onu+4jw==", "UGF0cmljZSBMdW11bWJhICgxOTI1KSDwn4+b77iP",
                "SGVybWFubiBIZXNzZSAoMTg3Nykg8J+Tlg=="};
        }
        if (mmdd == 703) {
            return new String[]{"VG9tIENydWlzZSAoMTk2Mikg8J+Onu+4jw==", "SnVsaWFuIEFzc2FuZ2UgKDE5NzEpIPCfk7A=",
                "RnJhbnogS2Fma2EgKDE4ODMpIPCfk5Y="};
        }
        if (mmdd == 704) {
            return new String[]{"QWxmcmVkbyBEaSBTdMOpZmFubyAoMTkyNikg4pq9"};
        }
        if (mmdd == 705) {
            return new String[]{"SGVybsOhbiBDcmVzcG8gKDE5NzUpIOKavQ==", "SGVkaSBTbGltYW5lICgxOTY4KSDwn5GS"};
        }
        if (mmdd == 706) {
            return new String[]{"U3lsdmVzdGVyIFN0YWxsb25lICgxOTQ2KSDwn46e77iP",
                "R2VvcmdlIFcuIEJ1c2ggKDE5NDYpIPCfj5vvuI8=", "RnJpZGEgS2FobG8gKDE5MDcpIPCfjqg="};
        }
        if (mmdd == 707) {
            return new String[]{"TWFyYyBDaGFnYWxsICgxODg3KSDwn46o"};
        }
        if (mmdd == 708) {
            return new String[]{"Sm9obiBELiBSb2NrZWZlbGxlciAoMTgzOSkg8J+Pog==", "VmlyZ2lsIHZhbiBEaWprICgxOTkxKSDimr0=",
                "SHVnbyBCb3NzICgxODg1KSDwn5GS"};
        }
        if (mmdd == 709) {
            return new String[]{"VG9tIEhhbmtzICgxOTU2KSDwn46e77iP", "RG9yb3RoeSBUaG9tcHNvbiAoMTg5Mykg8J+TsA=="};
        }
        if (mmdd == 710) {
            return new String[]{"Tmlrb2xhIFRlc2xhICgxODU2KSDwn5Kh", "U29maWEgVmVyZ2FyYSAoMTk3Mikg8J+Tug==",
                "TWFyY2VsIFByb3VzdCAoMTg3MSkg8J+Tlg=="};
        }
        if (mmdd == 711) {
            return new String[]{"R2lvcmdpbyBBcm1hbmkgKDE5MzQpIPCfkZI="};
        }
        if (mmdd == 712) {
            return new String[]{"SnVsaXVzIENhZXNhciAoMTAwKSDwn4+b77iP", "TWFsYWxhIFlvdXNhZnphaSAoMTk5Nykg8J+Pm++4jw=="};
        }
        if (mmdd == 713) {
            return new String[]{"SGFycmlzb24gRm9yZCAoMTk0Mikg8J+Onu+4jw==", "UGF0cmljayBTdGV3YXJ0ICgxOTQwKSDwn5O6"};
        }
        if (mmdd == 714) {
            return new String[]{"SW5nbWFyIEJlcmdtYW4gKDE5MTgpIPCfjqw=",
                "UGhvZWJlIFdhbGxlci1CcmlkZ2UgKDE5ODUpIPCfjp7vuI8="};
        }
        if (mmdd == 715) {
            return new String[]{"UmVtYnJhbmR0IHZhbiBSaWpuICgxNjA2KSDwn46o"};
        }
        if (mmdd == 716) {
            return new String[]{"R2FyZXRoIEJhbGUgKDE5ODkpIOKavQ==", "SWRhIEIuIFdlbGxzICgxODYyKSDwn5Ow"};
        }
        if (mmdd == 717) {
            return new String[]{"QW5nZWxhIE1lcmtlbCAoMTk1NCkg8J+Pm++4jw==", "RGF2aWQgSGFzc2VsaG9mZiAoMTk1Mikg8J+Tug=="};
        }
        if (mmdd == 718) {
            return new String[]{"TmVsc29uIE1hbmRlbGEgKDE5MTgpIPCfj5vvuI8=", "UmljaGFyZCBCcmFuc29uICgxOTUwKSDwn4+i",
                "VmluIERpZXNlbCAoMTk2Nykg8J+Onu+4jw==", "UHJpeWFua2EgQ2hvcHJhICgxOTgyKSDwn46e77iP"};
        }
        if (mmdd == 719) {
            return new String[]{"QmVuZWRpY3QgQ3VtYmVyYmF0Y2ggKDE5NzYpIPCfjp7vuI8=",
                "SG93YXJkIFNjaHVsdHogKDE5NTMpIPCfj6I="};
        }
        if (mmdd == 720) {
            return new String[]{"R2lzZWxlIELDvG5kY2hlbiAoMTk4MCkg8J+Ttw==", "Q2FybG9zIFNhbnRhbmEgKDE5NDcpIPCfjrY=",
                "U2FuZHJhIE9oICgxOTcxKSDwn5O6", "Q29ybWFjIE1jQ2FydGh5ICgxOTMzKSDwn5OW",
                "R3JlZ29yIE1lbmRlbCAoMTgyMikg8J+SoQ=="};
        }
        // Key 721 yields five elements, the first literal alone on its line.
        if (mmdd == 721) {
            return new String[]{"QWxleGFuZGVyIHRoZSBHcmVhdCAoMzU2KSDwn4+b77iP",
                "Um9iaW4gV2lsbGlhbXMgKDE5NTEpIPCfjp7vuI8=", "RXJsaW5nIEhhYWxhbmQgKDIwMDApIOKavQ==",
                "RXJuZXN0IEhlbWluZ3dheSAoMTg5OSkg8J+Tlg==", "Q2F0IFN0ZXZlbnMgKDE5NDgpIPCfjrY="};
        }
        if (mmdd == 722) {
            return new String[]{"U2VsZW5hIEdvbWV6ICgxOTkyKSDwn462", "T3NjYXIgZGUgbGEgUmVudGEgKDE5MzIpIPCfkZI="};
        }
        if (mmdd == 723) {
            return new String[]{"RGFuaWVsIFJhZGNsaWZmZSAoMTk4OSkg8J+Onu+4jw==",
                "SGFpbGUgU2VsYXNzaWUgKDE4OTIpIPCfj5vvuI8="};
        }
        if (mmdd == 724) {
            return new String[]{"QWxleGFuZHJlIER1bWFzICgxODAyKSDwn5OW", "U2ltw7NuIEJvbMOtdmFyICgxNzgzKSDwn4+b77iP",
                "S2FybCBNYWxvbmUgKDE5NjMpIPCfj4A="};
        }
        if (mmdd == 725) {
            return new String[]{"TWF0dCBMZUJsYW5jICgxOTY3KSDwn5O6"};
        }
        // Key 726 yields nine elements across six lines, matching key 607 for the largest array. A
        // code ending in 0726 reaches this branch after two hundred six failed comparisons.
        if (mmdd == 726) {
            return new String[]{"TWljayBKYWdnZXIgKDE5NDMpIPCfjqg=", "SGVsZW4gTWlycmVuICgxOTQ1KSDwn46e77iP",
                "U2FuZHJhIEJ1bGxvY2sgKDE5NjQpIPCfjp7vuI8=", "SmFjaW5kYSBBcmRlcm4gKDE5ODApIPCfj5vvuI8=",
                "SmFzb24gU3RhdGhhbSAoMTk2Nykg8J+Onu+4jw==", "U3RhbmxleSBLdWJyaWNrICgxOTI4KSDwn46s",
                "Q2FybCBKdW5nICgxODc1KSDwn5Kh", "QWxkb3VzIEh1eGxleSAoMTg5NCkg8J+Tlg==",
                "S2F0ZSBCZWNraW5zYWxlICgxOTczKSDwn46e77iP"};
        }
        if (mmdd == 727) {
            return new String[]{"Tmlrb2xhaiBDb3N0ZXItV2FsZGF1ICgxOTcwKSDwn46e77iP",
                "Sm9uYXRoYW4gUmh5cyBNZXllcnMgKDE5NzcpIPCfjp7vuI8=", "VGF5bG9yIFNjaGlsbGluZyAoMTk4NCkg8J+Onu+4jw==",
                "UGFyayBHeXV5b3VuZyAoMTk5Mykg8J+Onu+4jw=="};
        }
        if (mmdd == 728) {
            return new String[]{"SGFycnkgS2FuZSAoMTk5Mykg4pq9"};
        }
        if (mmdd == 729) {
            return new String[]{"TGkgS2Etc2hpbmcgKDE5MjgpIPCfj6I="};
        }
        // Key 730 yields six elements over three lines.
        if (mmdd == 730) {
            return new String[]{"QXJub2xkIFNjaHdhcnplbmVnZ2VyICgxOTQ3KSDwn46e77iP", "SGVucnkgRm9yZCAoMTg2Mykg8J+Pog==",
                "Q2hyaXN0b3BoZXIgTm9sYW4gKDE5NzApIPCfjqw=", "TGlzYSBLdWRyb3cgKDE5NjMpIPCfk7o=",
                "SsO8cmdlbiBLbGluc21hbm4gKDE5NjQpIOKavQ==", "U2ltb24gQmFrZXIgKDE5NjkpIPCfk7o="};
        }
        // Key 731 yields one element and closes July.
        if (mmdd == 731) {
            return new String[]{"Si5LLiBSb3dsaW5nICgxOTY1KSDwn5OW"};
        }
        // August starts at 801, the two hundred thirteenth branch, and yields three elements.
        if (mmdd == 801) {
            return new String[]{"SGVybWFuIE1lbHZpbGxlICgxODE5KSDwn5OW", "WXZlcyBTYWludCBMYXVyZW50ICgxOTM2KSDwn5GS",
                "U2FtIE1lbmRlcyAoMTk2NSkg8J+OrA=="};
        }
        if (mmdd == 802) {
            return new String[]{"U2FtIFdvcnRoaW5ndG9uICgxOTc2KSDwn46e77iP", "UGV0ZXIgT+KAmVRvb2xlICgxOTMyKSDwn46e77iP",
                "Q2hhcmxpIFhDWCAoMTk5Mikg8J+Otg=="};
        }
        if (mmdd == 803) {
            return new String[]{"TWFydGluIFNoZWVuICgxOTQwKSDwn5O6", "VG9ueSBCZW5uZXR0ICgxOTI2KSDwn462",
                "RXZhbmdlbGluZSBMaWxseSAoMTk3OSkg8J+Tug=="};
        }
        if (mmdd == 804) {
            return new String[]{"QmFyYWNrIE9iYW1hICgxOTYxKSDwn4+b77iP", "TG91aXMgQXJtc3Ryb25nICgxOTAxKSDwn462",
                "R3JldGEgR2Vyd2lnICgxOTgzKSDwn46s"};
        }
        if (mmdd == 805) {
            return new String[]{"SmFtZXMgR3VubiAoMTk2Nikg8J+OrA=="};
        }
        if (mmdd == 806) {
            return new String[]{"QW5keSBXYXJob2wgKDE5MjgpIPCfjqg=", "Um9iaW4gdmFuIFBlcnNpZSAoMTk4Mykg4pq9",
                "QWxleGFuZGVyIEZsZW1pbmcgKDE4ODEpIPCfkqE=", "TWljaGVsbGUgWWVvaCAoMTk2Mikg8J+Onu+4jw=="};
        }
        if (mmdd == 807) {
            return new String[]{"Q2hhcmxpemUgVGhlcm9uICgxOTc1KSDwn46e77iP", "RGF2aWQgRHVjaG92bnkgKDE5NjApIPCfk7o="};
        }
        if (mmdd == 808) {
            return new String[]{"RHVzdGluIEhvZmZtYW4gKDE5MzcpIPCfjp7vuI8="};
        }
        if (mmdd == 809) {
            return new String[]{"V2hpdG5leSBIb3VzdG9uICgxOTYzKSDwn462", "R2lsbGlhbiBBbmRlcnNvbiAoMTk2OCkg8J+Tug==",
                "SnVhbmVzICgxOTcyKSDwn462", "TWljaGFlbCBLb3JzICgxOTU5KSDwn5GS",
                "QW1lZGVvIEF2b2dhZHJvICgxNzc2KSDwn5Kh"};
        }
        if (mmdd == 810) {
            return new String[]{"QW50b25pbyBCYW5kZXJhcyAoMTk2MCkg8J+Onu+4jw==", "SmF2aWVyIFphbmV0dGkgKDE5NzMpIOKavQ==",
                "Um95IEtlYW5lICgxOTcxKSDimr0="};
        }
        if (mmdd == 811) {
            return new String[]{"VmlvbGEgRGF2aXMgKDE5NjUpIPCfk7o=", "Q2hyaXMgSGVtc3dvcnRoICgxOTgzKSDwn46e77iP",
                "TWFzYXlvc2hpIFNvbiAoMTk1Nykg8J+Pog=="};
        }
        if (mmdd == 812) {
            return new String[]{"Q2FyYSBEZWxldmluZ25lICgxOTkyKSDwn5O3", "R2VvcmdlIFNvcm9zICgxOTMwKSDwn4+i",
                "RXJ3aW4gU2NocsO2ZGluZ2VyICgxODg3KSDwn5Kh"};
        }
        if (mmdd == 813) {
            return new String[]{"RmlkZWwgQ2FzdHJvICgxOTI2KSDwn4+b77iP", "QWxmcmVkIEhpdGNoY29jayAoMTg5OSkg8J+OrA==",
                "QWxhbiBTaGVhcmVyICgxOTcwKSDimr0=", "RG9tZW5pY28gRG9sY2UgKDE5NTgpIPCfkZI="};
        }
        if (mmdd == 814) {
            return new String[]{"TWFnaWMgSm9obnNvbiAoMTk1OSkg8J+PgA==", "SmF5LUpheSBPa29jaGEgKDE5NzMpIOKavQ=="};
        }
        if (mmdd == 815) {
            return new String[]{"TmFwb2xlb24gQm9uYXBhcnRlICgxNzY5KSDwn4+b77iP",
                "SmVubmlmZXIgTGF3cmVuY2UgKDE5OTApIPCfjp7vuI8=", "QWxlamFuZHJvIEcuIEnDscOhcnJpdHUgKDE5NjMpIPCfjqw="};
        }
        if (mmdd == 816) {
            return new String[]{"TWFkb25uYSAoMTk1OCkg8J+Otg==", "SmFtZXMgQ2FtZXJvbiAoMTk1NCkg8J+OrA==",
                "U3RldmUgQ2FyZWxsICgxOTYyKSDwn5O6"};
        }
        if (mmdd == 817) {
            return new String[]{"Um9iZXJ0IERlIE5pcm8gKDE5NDMpIPCfjp7vuI8=", "VGhpZXJyeSBIZW5yeSAoMTk3Nykg4pq9",
                "TGFycnkgRWxsaXNvbiAoMTk0NCkg8J+Pog=="};
        }
        if (mmdd == 818) {
            return new String[]{"Um9iZXJ0IFJlZGZvcmQgKDE5MzYpIPCfjp7vuI8="};
        }
        if (mmdd == 819) {
            return new String[]{"QmlsbCBDbGludG9uICgxOTQ2KSDwn4+b77iP", "Q29jbyBDaGFuZWwgKDE4ODMpIPCfkZI=",
                "TWF0dGhldyBQZXJyeSAoMTk2OSkg8J+Tug=="};
        }
        if (mmdd == 820) {
            return new String[]{"RGVtaSBMb3ZhdG8gKDE5OTIpIPCfjrY=", "QW15IEFkYW1zICgxOTc0KSDwn46e77iP",
                "QW5kcmV3IEdhcmZpZWxkICgxOTgzKSDwn46e77iP"};
        }
        if (mmdd == 821) {
            return new String[]{"U2VyZ2V5IEJyaW4gKDE5NzMpIPCfj6I=", "Um9iZXJ0IExld2FuZG93c2tpICgxOTg4KSDimr0="};
        }
        if (mmdd == 822) {
            return new String[]{"RGVuZyBYaWFvcGluZyAoMTkwNCkg8J+Pm++4jw==", "UmF5IEJyYWRidXJ5ICgxOTIwKSDwn5OW",
                "RHVhIExpcGEgKDE5OTUpIPCfjrY="};
        }
        if (mmdd == 823) {
            return new String[]{"S29iZSBCcnlhbnQgKDE5NzgpIPCfj4A=", "TG91aXMgWFZJIG9mIEZyYW5jZSAoMTc1NCkg8J+Pm++4jw==",
                "R2VuZSBLZWxseSAoMTkxMikg8J+OqA=="};
        }
        if (mmdd == 824) {
            return new String[]{"WWFzc2VyIEFyYWZhdCAoMTkyOSkg8J+Pm++4jw==", "UGF1bG8gQ29lbGhvICgxOTQ3KSDwn5OW"};
        }
        if (mmdd == 825) {
            return new String[]{"U2VhbiBDb25uZXJ5ICgxOTMwKSDwn46e77iP", "Q2xhdWRpYSBTY2hpZmZlciAoMTk3MCkg8J+Ttw==",
                "VGltIEJ1cnRvbiAoMTk1OCkg8J+OrA=="};
        }
        if (mmdd == 826) {
            return new String[]{"Q2hyaXMgUGluZSAoMTk4MCkg8J+Onu+4jw==", "RHlsYW4gT+KAmUJyaWVuICgxOTkxKSDwn46e77iP",
                "TWFjYXVsYXkgQ3Vsa2luICgxOTgwKSDwn46e77iP"};
        }
        if (mmdd == 827) {
            return new String[]{"THluZG9uIEIuIEpvaG5zb24gKDE5MDgpIPCfj5vvuI8=", "VG9tIEZvcmQgKDE5NjEpIPCfkZI="};
        }
        if (mmdd == 828) {
            return new String[]{"U2hhbmlhIFR3YWluICgxOTY1KSDwn462",
                "Sm9oYW5uIFdvbGZnYW5nIHZvbiBHb2V0aGUgKDE3NDkpIPCfk5Y=", "RGF2aWQgRmluY2hlciAoMTk2Mikg8J+OrA==",
                "RmxvcmVuY2UgV2VsY2ggKDE5ODYpIPCfjrY="};
        }
        if (mmdd == 829) {
            return new String[]{"TWljaGFlbCBKYWNrc29uICgxOTU4KSDwn462", "QnJpYW4gQ2hlc2t5ICgxOTgxKSDwn4+i"};
        }
        // Key 830 yields six elements across three lines.
        if (mmdd == 830) {
            return new String[]{"Q2FtZXJvbiBEaWF6ICgxOTcyKSDwn46e77iP", "RXJuZXN0IFJ1dGhlcmZvcmQgKDE4NzEpIPCfkqE=",
                "TWFyeSBTaGVsbGV5ICgxNzk3KSDwn5OW", "V2FycmVuIEJ1ZmZldHQgKDE5MzApIPCfj6I=",
                "UGF2ZWwgTmVkdsSbZCAoMTk3Mikg4pq9", "QW5uYSBQb2xpdGtvdnNrYXlhICgxOTU4KSDwn5Ow"};
        }
        // Key 831 yields one element and closes August.
        if (mmdd == 831) {
            return new String[]{"UmljaGFyZCBHZXJlICgxOTQ5KSDwn46e77iP"};
        }
        // September starts at 901, the two hundred forty-fourth branch, and yields three elements.
        if (mmdd == 901) {
            return new String[]{"WmVuZGF5YSAoMTk5Nikg8J+Tug==", "UnV1ZCBHdWxsaXQgKDE5NjIpIOKavQ==",
                "R2xvcmlhIEVzdGVmYW4gKDE5NTcpIPCfjrY="};
        }
        if (mmdd == 902) {
            return new String[]{"S2VhbnUgUmVldmVzICgxOTY0KSDwn46e77iP", "U2FsbWEgSGF5ZWsgKDE5NjYpIPCfjp7vuI8="};
        }
        if (mmdd == 903) {
            return new String[]{"Q2hhcmxpZSBTaGVlbiAoMTk2NSkg8J+Tug=="};
        }
        if (mmdd == 904) {
            return new String[]{"QmV5b25jw6kgKDE5ODEpIPCfjrY="};
        }
        if (mmdd == 905) {
            return new String[]{"RnJlZGRpZSBNZXJjdXJ5ICgxOTQ2KSDwn462",
                "TG91aXMgWElWIG9mIEZyYW5jZSAoMTYzOCkg8J+Pm++4jw==", "UmFxdWVsIFdlbGNoICgxOTQwKSDwn5O3",
                "V2VybmVyIEhlcnpvZyAoMTk0Mikg8J+OrA=="};
        }
        if (mmdd == 906) {
            return new String[]{"SWRyaXMgRWxiYSAoMTk3Mikg8J+Onu+4jw=="};
        }
        if (mmdd == 907) {
            return new String[]{"RWxpemFiZXRoIEkgb2YgRW5nbGFuZCAoMTUzMykg8J+Pm++4jw==",
                "TWFyY2VsIERlc2FpbGx5ICgxOTY4KSDimr0="};
        }
        if (mmdd == 908) {
            return new String[]{"TWFydGluIEZyZWVtYW4gKDE5NzEpIPCfk7o=", "UGluayAoMTk3OSkg8J+Otg=="};
        }
        if (mmdd == 909) {
            return new String[]{"TGVvIFRvbHN0b3kgKDE4MjgpIPCfk5Y=", "SGFybGFuZCBTYW5kZXJzICgxODkwKSDwn4+i",
                "QWRhbSBTYW5kbGVyICgxOTY2KSDwn46e77iP", "TWljaGFlbCBCdWJsw6kgKDE5NzUpIPCfjrY=",
                "THVrYSBNb2RyacSHICgxOTg1KSDimr0="};
        }
        if (mmdd == 910) {
            return new String[]{"SmFjayBNYSAoMTk2NCkg8J+Pog==", "S2FybCBMYWdlcmZlbGQgKDE5MzMpIPCfkZI=",
                "Q29saW4gRmlydGggKDE5NjApIPCfjp7vuI8=", "R3V5IFJpdGNoaWUgKDE5NjgpIPCfjqw="};
        }
        if (mmdd == 911) {
            return new String[]{"RnJhbnogQmVja2VuYmF1ZXIgKDE5NDUpIOKavQ==", "QnJpYW4gRGUgUGFsbWEgKDE5NDApIPCfjqw="};
        }
        if (mmdd == 912) {
            return new String[]{"WWFvIE1pbmcgKDE5ODApIPCfj4A=", "SGFucyBaaW1tZXIgKDE5NTcpIPCfjqg="};
        }
        if (mmdd == 913) {
            return new String[]{"Um9hbGQgRGFobCAoMTkxNikg8J+Tlg==", "RmFiaW8gQ2FubmF2YXJvICgxOTczKSDimr0="};
        }
        if (mmdd == 914) {
            return new String[]{"QW15IFdpbmVob3VzZSAoMTk4Mykg8J+Otg==", "Qm9uZyBKb29uLWhvICgxOTY5KSDwn46s"};
        }
        if (mmdd == 915) {
            return new String[]{"QWdhdGhhIENocmlzdGllICgxODkwKSDwn5OW", "VG9tIEhhcmR5ICgxOTc3KSDwn46e77iP",
                "T2xpdmVyIFN0b25lICgxOTQ2KSDwn46s", "Sm9oYW4gTmVlc2tlbnMgKDE5NTEpIOKavQ==",
                "RGVubmlzIFNjaHLDtmRlciAoMTk5Mykg8J+PgA=="};
        }
        if (mmdd == 916) {
            return new String[]{"RGF2aWQgQ29wcGVyZmllbGQgKDE5NTYpIPCfjqg=", "TGVlIEt1YW4gWWV3ICgxOTIzKSDwn4+b77iP"};
        }
        if (mmdd == 917) {
            return new String[]{"TmFyZW5kcmEgTW9kaSAoMTk1MCkg8J+Pm++4jw=="};
        }
        if (mmdd == 918) {
            return new String[]{"Um9uYWxkbyAoMTk3Nikg4pq9", "SmFtZXMgR2FuZG9sZmluaSAoMTk2MSkg8J+Tug=="};
        }
        if (mmdd == 919) {
            return new String[]{"SmltbXkgRmFsbG9uICgxOTc0KSDwn5O6"};
        }
        if (mmdd == 920) {
            return new String[]{"U29waGlhIExvcmVuICgxOTM0KSDwn46e77iP", "R2VvcmdlIFIuUi4gTWFydGluICgxOTQ4KSDwn5OW"};
        }
        if (mmdd == 921) {
            return new String[]{"U3RlcGhlbiBLaW5nICgxOTQ3KSDwn5OW", "TGVvbmFyZCBDb2hlbiAoMTkzNCkg8J+Otg=="};
        }
        if (mmdd == 922) {
            return new String[]{"QW5kcmVhIEJvY2VsbGkgKDE5NTgpIPCfjrY="};
        }
        // Key 923 yields five elements across three lines.
        if (mmdd == 923) {
            return new String[]{"QXVndXN0dXMgKE9jdGF2aWFuKSAoNjMpIPCfj5vvuI8=",
                "QnJ1Y2UgU3ByaW5nc3RlZW4gKDE5NDkpIPCfjrY=", "SnVsaW8gSWdsZXNpYXMgKDE5NDMpIPCfjrY=",
                "S3VibGFpIEtoYW4gKDEyMTUpIPCfj5vvuI8=", "UmF5IENoYXJsZXMgKDE5MzApIPCfjrY="};
        }
        if (mmdd == 924) {
            return new String[]{"Ri4gU2NvdHQgRml0emdlcmFsZCAoMTg5Nikg8J+Tlg=="};
        }
        // Key 925 yields six elements across three lines.
        if (mmdd == 925) {
            return new String[]{"V2lsbCBTbWl0aCAoMTk2OCkg8J+Onu+4jw==",
                "Q2F0aGVyaW5lIFpldGEtSm9uZXMgKDE5NjkpIPCfjp7vuI8=", "V2lsbGlhbSBGYXVsa25lciAoMTg5Nykg8J+Tlg==",
                "U2NvdHRpZSBQaXBwZW4gKDE5NjUpIPCfj4A=", "Um9zYWzDrWEgKDE5OTIpIPCfjrY=",
                "S2FybC1IZWlueiBSdW1tZW5pZ2dlICgxOTU1KSDimr0="};
        }
        if (mmdd == 926) {
            return new String[]{"T2xpdmlhIE5ld3Rvbi1Kb2huICgxOTQ4KSDwn462", "TWljaGFlbCBCYWxsYWNrICgxOTc2KSDimr0=",
                "VC5TLiBFbGlvdCAoMTg4OCkg8J+Tlg==", "SXZhbiBQYXZsb3YgKDE4NDkpIPCfkqE="};
        }
        if (mmdd == 927) {
            return new String[]{"RnJhbmNlc2NvIFRvdHRpICgxOTc2KSDimr0="};
        }
        if (mmdd == 928) {
            return new String[]{"QnJpZ2l0dGUgQmFyZG90ICgxOTM0KSDwn46e77iP"};
        }
        // Key 929 yields seven elements across four lines.
        if (mmdd == 929) {
            return new String[]{"TWlndWVsIGRlIENlcnZhbnRlcyAoMTU0Nykg8J+Tlg==", "S2V2aW4gRHVyYW50ICgxOTg4KSDwn4+A",
                "U2lsdmlvIEJlcmx1c2NvbmkgKDE5MzYpIPCfj6I=", "Q2FyYXZhZ2dpbyAoMTU3MSkg8J+OqA==",
                "QW5kcml5IFNoZXZjaGVua28gKDE5NzYpIOKavQ==", "TGVjaCBXYcWCxJlzYSAoMTk0Mykg8J+Pm++4jw==",
                "RW5yaWNvIEZlcm1pICgxOTAxKSDwn5Kh"};
        }
        // Key 930 yields four elements and closes September. There is no 931 branch.
        if (mmdd == 930) {
            return new String[]{"TWFyaW9uIENvdGlsbGFyZCAoMTk3NSkg8J+Onu+4jw==",
                "TW9uaWNhIEJlbGx1Y2NpICgxOTY0KSDwn46e77iP", "VHJ1bWFuIENhcG90ZSAoMTkyNCkg8J+Tlg==",
                "RnJhbmsgUmlqa2FhcmQgKDE5NjIpIOKavQ=="};
        }
        // October starts at 1001, the two hundred seventy-fourth branch and the first four-digit
        // key. This is why monthDayKey keeps four digits: the month is 10 or more from here on, so
        // month times 100 plus day needs all four. This branch yields two elements.
        if (mmdd == 1001) {
            return new String[]{"SmltbXkgQ2FydGVyICgxOTI0KSDwn4+b77iP", "R2VvcmdlIFdlYWggKDE5NjYpIOKavQ=="};
        }
        if (mmdd == 1002) {
            return new String[]{"TWFoYXRtYSBHYW5kaGkgKDE4NjkpIPCfj5vvuI8=", "U3RpbmcgKDE5NTEpIPCfjrY="};
        }
        if (mmdd == 1003) {
            return new String[]{"WmxhdGFuIElicmFoaW1vdmnEhyAoMTk4MSkg4pq9", "R3dlbiBTdGVmYW5pICgxOTY5KSDwn462",
                "TGVuYSBIZWFkZXkgKDE5NzMpIPCfk7o=", "RGVuaXMgVmlsbGVuZXV2ZSAoMTk2Nykg8J+OrA=="};
        }
        if (mmdd == 1004) {
            return new String[]{"Q2hyaXN0b3BoIFdhbHR6ICgxOTU2KSDwn46e77iP", "RGFrb3RhIEpvaG5zb24gKDE5ODkpIPCfjp7vuI8=",
                "U3VzYW4gU2FyYW5kb24gKDE5NDYpIPCfjp7vuI8=", "TGlldiBTY2hyZWliZXIgKDE5NjcpIPCfjp7vuI8="};
        }
        if (mmdd == 1005) {
            return new String[]{"S2F0ZSBXaW5zbGV0ICgxOTc1KSDwn46e77iP", "TmVpbCBkZUdyYXNzZSBUeXNvbiAoMTk1OCkg8J+SoQ==",
                "UmF5IEtyb2MgKDE5MDIpIPCfj6I=", "VsOhY2xhdiBIYXZlbCAoMTkzNikg8J+Pm++4jw=="};
        }
        if (mmdd == 1006) {
            return new String[]{"SW9hbiBHcnVmZnVkZCAoMTk3Mykg8J+Onu+4jw==", "QWRkaXNvbiBSYWUgKDIwMDApIPCfjp7vuI8=",
                "RW1pbHkgTW9ydGltZXIgKDE5NzEpIPCfjp7vuI8="};
        }
        if (mmdd == 1007) {
            return new String[]{"U2ltb24gQ293ZWxsICgxOTU5KSDwn5O6", "TmllbHMgQm9ociAoMTg4NSkg8J+SoQ=="};
        }
        if (mmdd == 1008) {
            return new String[]{"QnJ1bm8gTWFycyAoMTk4NSkg8J+Otg==", "TWF0dCBEYW1vbiAoMTk3MCkg8J+Onu+4jw==",
                "UmVlZCBIYXN0aW5ncyAoMTk2MCkg8J+Pog=="};
        }
        if (mmdd == 1009) {
            return new String[]{"Sm9obiBMZW5ub24gKDE5NDApIPCfjrY=", "R3VpbGxlcm1vIGRlbCBUb3JvICgxOTY0KSDwn46s",
                "QmVsbGEgSGFkaWQgKDE5OTYpIPCfk7c="};
        }
        if (mmdd == 1010) {
            return new String[]{"Q2hhcmxlcyBEYW5jZSAoMTk0Nikg8J+Onu+4jw=="};
        }
        if (mmdd == 1011) {
            return new String[]{"RWxlYW5vciBSb29zZXZlbHQgKDE4ODQpIPCfj5vvuI8="};
        }
        if (mmdd == 1012) {
            return new String[]{"SHVnaCBKYWNrbWFuICgxOTY4KSDwn46e77iP", "THVjaWFubyBQYXZhcm90dGkgKDE5MzUpIPCfjrY="};
        }
        if (mmdd == 1013) {
            return new String[]{"TWFyZ2FyZXQgVGhhdGNoZXIgKDE5MjUpIPCfj5vvuI8=", "UGF1bCBTaW1vbiAoMTk0MSkg8J+Otg==",
                "SmFtYWwgS2hhc2hvZ2dpICgxOTU4KSDwn5Ow"};
        }
        if (mmdd == 1014) {
            return new String[]{"RHdpZ2h0IEQuIEVpc2VuaG93ZXIgKDE4OTApIPCfj5vvuI8=",
                "Q2xpZmYgUmljaGFyZCAoMTk0MCkg8J+Otg==", "UmFscGggTGF1cmVuICgxOTM5KSDwn5GS"};
        }
        if (mmdd == 1015) {
            return new String[]{"QWtiYXIgKDE1NDIpIPCfj5vvuI8="};
        }
        if (mmdd == 1016) {
            return new String[]{"T3NjYXIgV2lsZGUgKDE4NTQpIPCfk5Y=", "RGF2aWQgQmVuLUd1cmlvbiAoMTg4Nikg8J+Pm++4jw=="};
        }
        if (mmdd == 1017) {
            return new String[]{"RW1pbmVtICgxOTcyKSDwn462"};
        }
        if (mmdd == 1018) {
            return new String[]{"Q2h1Y2sgQmVycnkgKDE5MjYpIPCfjrY="};
        }
        if (mmdd == 1019) {
            return new String[]{"Sm9obiBsZSBDYXJyw6kgKDE5MzEpIPCfk5Y=", "Sm9uIEZhdnJlYXUgKDE5NjYpIPCfjqw="};
        }
        if (mmdd == 1020) {
            return new String[]{"VG9tIFBldHR5ICgxOTUwKSDwn462", "RGFubnkgQm95bGUgKDE5NTYpIPCfjqw=",
                "Q2FuZGljZSBTd2FuZXBvZWwgKDE5ODgpIPCfk7c="};
        }
        if (mmdd == 1021) {
            return new String[]{"S2VuIFdhdGFuYWJlICgxOTU5KSDwn46e77iP", "VXJzdWxhIEsuIExlIEd1aW4gKDE5MjkpIPCfk5Y="};
        }
        if (mmdd == 1022) {
            return new String[]{"TGV2IFlhc2hpbiAoMTkyOSkg4pq9"};
        }
        // Key 1023 yields six elements across three lines.
        if (mmdd == 1023) {
            return new String[]{"UGVsw6kgKDE5NDApIOKavQ==", "RW1pbGlhIENsYXJrZSAoMTk4Nikg8J+Tug==",
                "UnlhbiBSZXlub2xkcyAoMTk3Nikg8J+Onu+4jw==", "QW5nIExlZSAoMTk1NCkg8J+OrA==",
                "U2FtIFJhaW1pICgxOTU5KSDwn46s", "QW5pdGEgUm9kZGljayAoMTk0Mikg8J+Pog=="};
        }
        if (mmdd == 1024) {
            return new String[]{"V2F5bmUgUm9vbmV5ICgxOTg1KSDimr0="};
        }
        if (mmdd == 1025) {
            return new String[]{"UGFibG8gUGljYXNzbyAoMTg4MSkg8J+OqA==", "S2F0eSBQZXJyeSAoMTk4NCkg8J+Otg=="};
        }
        if (mmdd == 1026) {
            return new String[]{"U2V0aCBNYWNGYXJsYW5lICgxOTczKSDwn46e77iP", "TWFoZXNoIEphZHUgKDE5ODIpIPCfjp7vuI8="};
        }
        if (mmdd == 1027) {
            return new String[]{"Um9iZXJ0IFBpY2FyZG8gKDE5NTMpIPCfjp7vuI8=", "Sm9obiBDbGVlc2UgKDE5MzkpIPCfjp7vuI8="};
        }
        if (mmdd == 1028) {
            return new String[]{"QmlsbCBHYXRlcyAoMTk1NSkg8J+Pog==", "SnVsaWEgUm9iZXJ0cyAoMTk2Nykg8J+Onu+4jw==",
                "RnJhbmsgT2NlYW4gKDE5ODcpIPCfjrY="};
        }
        if (mmdd == 1029) {
            return new String[]{"RWR3aW4gdmFuIGRlciBTYXIgKDE5NzApIOKavQ=="};
        }
        if (mmdd == 1030) {
            return new String[]{"RGllZ28gTWFyYWRvbmEgKDE5NjApIOKavQ=="};
        }
        // Key 1031 yields three elements and closes October.
        if (mmdd == 1031) {
            return new String[]{"UGV0ZXIgSmFja3NvbiAoMTk2MSkg8J+OrA==", "TWFyY28gdmFuIEJhc3RlbiAoMTk2NCkg4pq9",
                "Sm9oYW5uZXMgVmVybWVlciAoMTYzMikg8J+OqA=="};
        }
        // November starts at 1101, the three hundred fifth branch, and yields three elements.
        if (mmdd == 1101) {
            return new String[]{"UGVubiBCYWRnbGV5ICgxOTg2KSDwn46e77iP", "QW50aG9ueSBSYW1vcyAoMTk5MSkg8J+Onu+4jw==",
                "VG9uaSBDb2xsZXR0ZSAoMTk3Mikg8J+Onu+4jw=="};
        }
        if (mmdd == 1102) {
            return new String[]{"TWFyaWUgQW50b2luZXR0ZSAoMTc1NSkg8J+Pm++4jw==",
                "U2hhaCBSdWtoIEtoYW4gKDE5NjUpIPCfjp7vuI8=", "RGF2aWQgU2Nod2ltbWVyICgxOTY2KSDwn5O6"};
        }
        if (mmdd == 1103) {
            return new String[]{"S2VuZGFsbCBKZW5uZXIgKDE5OTUpIPCfk7c=", "R2VyZCBNw7xsbGVyICgxOTQ1KSDimr0=",
                "RW1wZXJvciBNZWlqaSAoMTg1Mikg8J+Pm++4jw=="};
        }
        if (mmdd == 1104) {
            return new String[]{"THVpcyBGaWdvICgxOTcyKSDimr0="};
        }
        if (mmdd == 1105) {
            return new String[]{"QnJ5YW4gQWRhbXMgKDE5NTkpIPCfjrY=", "QXJ0IEdhcmZ1bmtlbCAoMTk0MSkg8J+Otg==",
                "VGlsZGEgU3dpbnRvbiAoMTk2MCkg8J+Onu+4jw=="};
        }
        if (mmdd == 1106) {
            return new String[]{"U3VsZWltYW4gdGhlIE1hZ25pZmljZW50ICgxNDk0KSDwn4+b77iP",
                "RW1tYSBTdG9uZSAoMTk4OCkg8J+Onu+4jw=="};
        }
        if (mmdd == 1107) {
            return new String[]{"TGVvbiBUcm90c2t5ICgxODc5KSDwn4+b77iP", "TWFyaWUgQ3VyaWUgKDE4NjcpIPCfkqE=",
                "Sm9uaSBNaXRjaGVsbCAoMTk0Mykg8J+OqA==", "QWxiZXJ0IENhbXVzICgxOTEzKSDwn5OW",
                "TGlzZSBNZWl0bmVyICgxODc4KSDwn5Kh"};
        }
        if (mmdd == 1108) {
            return new String[]{"R29yZG9uIFJhbXNheSAoMTk2Nikg8J+Tug==", "QWxhaW4gRGVsb24gKDE5MzUpIPCfjp7vuI8=",
                "QnJhbSBTdG9rZXIgKDE4NDcpIPCfk5Y=", "S2F6dW8gSXNoaWd1cm8gKDE5NTQpIPCfk5Y="};
        }
        if (mmdd == 1109) {
            return new String[]{"QWxlc3NhbmRybyBEZWwgUGllcm8gKDE5NzQpIOKavQ==", "Q2FybCBTYWdhbiAoMTkzNCkg8J+SoQ=="};
        }
        if (mmdd == 1110) {
            return new String[]{"RW5uaW8gTW9ycmljb25lICgxOTI4KSDwn46o", "RWxsZW4gUG9tcGVvICgxOTY5KSDwn5O6",
                "Um9sYW5kIEVtbWVyaWNoICgxOTU1KSDwn46s"};
        }
        if (mmdd == 1111) {
            return new String[]{"TGVvbmFyZG8gRGlDYXByaW8gKDE5NzQpIPCfjp7vuI8=",
                "RnlvZG9yIERvc3RvZXZza3kgKDE4MjEpIPCfk5Y=", "S3VydCBWb25uZWd1dCAoMTkyMikg8J+Tlg==",
                "UGhpbGlwcCBMYWhtICgxOTgzKSDimr0="};
        }
        if (mmdd == 1112) {
            return new String[]{"R3JhY2UgS2VsbHkgKDE5MjkpIPCfjqg=", "U3VuIFlhdC1zZW4gKDE4NjYpIPCfj5vvuI8=",
                "TmVpbCBZb3VuZyAoMTk0NSkg8J+Otg=="};
        }
        if (mmdd == 1113) {
            return new String[]{"Um9iZXJ0IExvdWlzIFN0ZXZlbnNvbiAoMTg1MCkg8J+Tlg==", "UGV0ZXIgQXJuZXR0ICgxOTM0KSDwn5Ow"};
        }
        if (mmdd == 1114) {
            return new String[]{"SmF3YWhhcmxhbCBOZWhydSAoMTg4OSkg8J+Pm++4jw==", "Q2xhdWRlIE1vbmV0ICgxODQwKSDwn46o",
                "QXN0cmlkIExpbmRncmVuICgxOTA3KSDwn5OW"};
        }
        if (mmdd == 1115) {
            return new String[]{"U2FtIFdhdGVyc3RvbiAoMTk0MCkg8J+Onu+4jw==",
                "U2hhaWxlbmUgV29vZGxleSAoMTk5MSkg8J+Onu+4jw==", "U2VhbiBNdXJyYXkgKDE5NzcpIPCfjp7vuI8="};
        }
        if (mmdd == 1116) {
            return new String[]{"UGV0ZSBEYXZpZHNvbiAoMTk5Mykg8J+Onu+4jw==",
                "TWFnZ2llIEd5bGxlbmhhYWwgKDE5NzcpIPCfjp7vuI8=", "TGlzYSBCb25ldCAoMTk2Nykg8J+Onu+4jw=="};
        }
        if (mmdd == 1117) {
            return new String[]{"TWFydGluIFNjb3JzZXNlICgxOTQyKSDwn46s", "U29pY2hpcm8gSG9uZGEgKDE5MDYpIPCfj6I="};
        }
        if (mmdd == 1118) {
            return new String[]{"UGV0ZXIgU2NobWVpY2hlbCAoMTk2Mykg4pq9"};
        }
        if (mmdd == 1119) {
            return new String[]{"SW5kaXJhIEdhbmRoaSAoMTkxNykg8J+Pm++4jw==", "Q2FsdmluIEtsZWluICgxOTQyKSDwn5GS",
                "Sm9kaWUgRm9zdGVyICgxOTYyKSDwn46e77iP", "TGFycnkgS2luZyAoMTkzMykg8J+TsA=="};
        }
        if (mmdd == 1120) {
            return new String[]{"Sm9lIEJpZGVuICgxOTQyKSDwn4+b77iP", "RWR3aW4gSHViYmxlICgxODg5KSDwn5Kh"};
        }
        if (mmdd == 1121) {
            return new String[]{"SmltbWkgU2ltcHNvbiAoMTk3NSkg8J+Onu+4jw==",
                "QWxleGFuZGVyIFNpZGRpZyAoMTk2NSkg8J+Onu+4jw=="};
        }
        if (mmdd == 1122) {
            return new String[]{"Q2hhcmxlcyBkZSBHYXVsbGUgKDE4OTApIPCfj5vvuI8=",
                "U2NhcmxldHQgSm9oYW5zc29uICgxOTg0KSDwn46e77iP", "SGFpbGV5IEJpZWJlciAoMTk5Nikg8J+Ttw==",
                "TWFkcyBNaWtrZWxzZW4gKDE5NjUpIPCfjp7vuI8=", "QW5kcsOpIEdpZGUgKDE4NjkpIPCfk5Y="};
        }
        if (mmdd == 1123) {
            return new String[]{"TWlsZXkgQ3lydXMgKDE5OTIpIPCfjp7vuI8=", "VmluY2VudCBDYXNzZWwgKDE5NjYpIPCfjp7vuI8=",
                "QWxleGlzIFJlbiAoMTk5Nikg8J+Onu+4jw=="};
        }
        if (mmdd == 1124) {
            return new String[]{"S2F0aGVyaW5lIEhlaWdsICgxOTc4KSDwn46e77iP", "Q29saW4gSGFua3MgKDE5NzcpIPCfjp7vuI8=",
                "Q29ubGV0aCBIaWxsICgxOTY0KSDwn46e77iP"};
        }
        if (mmdd == 1125) {
            return new String[]{"QW5kcmV3IENhcm5lZ2llICgxODM1KSDwn4+i", "S2FybCBCZW56ICgxODQ0KSDwn5Kh"};
        }
        if (mmdd == 1126) {
            return new String[]{"VGluYSBUdXJuZXIgKDE5MzkpIPCfjrY="};
        }
        // Key 1127 yields six elements across three lines.
        if (mmdd == 1127) {
            return new String[]{"QnJ1Y2UgTGVlICgxOTQwKSDwn46e77iP", "SmltaSBIZW5kcml4ICgxOTQyKSDwn462",
                "QW5kZXJzIENlbHNpdXMgKDE3MDEpIPCfkqE=", "S2F0aHJ5biBCaWdlbG93ICgxOTUxKSDwn46s",
                "TWFub2xvIEJsYWhuaWsgKDE5NDIpIPCfkZI=", "SmlsIFNhbmRlciAoMTk0Mykg8J+Rkg=="};
        }
        if (mmdd == 1128) {
            return new String[]{"Sm9uIFN0ZXdhcnQgKDE5NjIpIPCfk7o=", "QWxmb25zbyBDdWFyw7NuICgxOTYxKSDwn46s"};
        }
        if (mmdd == 1129) {
            return new String[]{"Sm9lbCBDb2VuICgxOTU0KSDwn46s", "Qy5TLiBMZXdpcyAoMTg5OCkg8J+Tlg==",
                "UnlhbiBHaWdncyAoMTk3Mykg4pq9"};
        }
        // Key 1130 yields seven elements across four lines and closes November. There is no 1131
        // branch.
        if (mmdd == 1130) {
            return new String[]{"V2luc3RvbiBDaHVyY2hpbGwgKDE4NzQpIPCfj5vvuI8=", "TWFyayBUd2FpbiAoMTgzNSkg8J+Tlg==",
                "UmlkbGV5IFNjb3R0ICgxOTM3KSDwn46s", "R2FyeSBMaW5la2VyICgxOTYwKSDimr0=",
                "S2FsZXkgQ3VvY28gKDE5ODUpIPCfk7o=", "TWFuZHkgUGF0aW5raW4gKDE5NTIpIPCfk7o=",
                "VGVycmVuY2UgTWFsaWNrICgxOTQzKSDwn46s"};
        }
        // December starts at 1201, the three hundred thirty-fifth branch, and yields one element.
        if (mmdd == 1201) {
            return new String[]{"SmFuZWxsZSBNb27DoWUgKDE5ODUpIPCfjrY="};
        }
        if (mmdd == 1202) {
            return new String[]{"QnJpdG5leSBTcGVhcnMgKDE5ODEpIPCfjrY=", "R2lhbm5pIFZlcnNhY2UgKDE5NDYpIPCfkZI="};
        }
        if (mmdd == 1203) {
            return new String[]{"QW1hbmRhIFNleWZyaWVkICgxOTg1KSDwn46e77iP", "QnJlbmRhbiBGcmFzZXIgKDE5NjgpIPCfjp7vuI8=",
                "SnVsaWFubmUgTW9vcmUgKDE5NjApIPCfjp7vuI8=", "SmVubmEgRGV3YW4gKDE5ODApIPCfjp7vuI8="};
        }
        if (mmdd == 1204) {
            return new String[]{"VHlyYSBCYW5rcyAoMTk3Mykg8J+Ttw=="};
        }
        if (mmdd == 1205) {
            return new String[]{"V2FsdCBEaXNuZXkgKDE5MDEpIPCfj6I=", "V2VybmVyIEhlaXNlbmJlcmcgKDE5MDEpIPCfkqE="};
        }
        if (mmdd == 1206) {
            return new String[]{"SnVkZCBBcGF0b3cgKDE5NjcpIPCfjp7vuI8=", "U2FyYWggUmFmZmVydHkgKDE5NzIpIPCfjp7vuI8="};
        }
        if (mmdd == 1207) {
            return new String[]{"R2lhbiBMb3JlbnpvIEJlcm5pbmkgKDE1OTgpIPCfjqg=", "Tm9hbSBDaG9tc2t5ICgxOTI4KSDwn5Kh",
                "VG9tIFdhaXRzICgxOTQ5KSDwn462"};
        }
        if (mmdd == 1208) {
            return new String[]{"SmltIE1vcnJpc29uICgxOTQzKSDwn462"};
        }
        if (mmdd == 1209) {
            return new String[]{"SnVkaSBEZW5jaCAoMTkzNCkg8J+Onu+4jw==", "S2lyayBEb3VnbGFzICgxOTE2KSDwn46e77iP",
                "R3JhY2UgSG9wcGVyICgxOTA2KSDwn5Kh"};
        }
        if (mmdd == 1210) {
            return new String[]{"QWRhIExvdmVsYWNlICgxODE1KSDwn5Kh"};
        }
        if (mmdd == 1211) {
            return new String[]{"Um9iZXJ0IEtvY2ggKDE4NDMpIPCfkqE=", "QWxla3NhbmRyIFNvbHpoZW5pdHN5biAoMTkxOCkg8J+Tlg==",
                "TmFndWliIE1haGZvdXogKDE5MTEpIPCfk5Y="};
        }
        if (mmdd == 1212) {
            return new String[]{"RnJhbmsgU2luYXRyYSAoMTkxNSkg8J+Otg==", "SmVubmlmZXIgQ29ubmVsbHkgKDE5NzApIPCfjp7vuI8=",
                "RWR2YXJkIE11bmNoICgxODYzKSDwn46o"};
        }
        if (mmdd == 1213) {
            return new String[]{"VGF5bG9yIFN3aWZ0ICgxOTg5KSDwn462"};
        }
        if (mmdd == 1214) {
            return new String[]{"TWljaGFlbCBPd2VuICgxOTc5KSDimr0="};
        }
        if (mmdd == 1215) {
            return new String[]{"TmVybyAoMzcpIPCfj5vvuI8=", "SGVucmkgQmVjcXVlcmVsICgxODUyKSDwn5Kh"};
        }
        if (mmdd == 1216) {
            return new String[]{"SmFuZSBBdXN0ZW4gKDE3NzUpIPCfk5Y=", "QXJ0aHVyIEMuIENsYXJrZSAoMTkxNykg8J+Tlg==",
                "V2Fzc2lseSBLYW5kaW5za3kgKDE4NjYpIPCfjqg="};
        }
        if (mmdd == 1217) {
            return new String[]{"TWlsbGEgSm92b3ZpY2ggKDE5NzUpIPCfjp7vuI8=", "UmlhbiBKb2huc29uICgxOTczKSDwn46s"};
        }
        // Key 1218 yields five elements across three lines.
        if (mmdd == 1218) {
            return new String[]{"U3RldmVuIFNwaWVsYmVyZyAoMTk0Nikg8J+OrA==", "QnJhZCBQaXR0ICgxOTYzKSDwn46e77iP",
                "QmlsbGllIEVpbGlzaCAoMjAwMSkg8J+Otg==", "Q2hyaXN0aW5hIEFndWlsZXJhICgxOTgwKSDwn462",
                "U2lhICgxOTc1KSDwn462"};
        }
        if (mmdd == 1219) {
            return new String[]{"w4lkaXRoIFBpYWYgKDE5MTUpIPCfjrY=", "SmFrZSBHeWxsZW5oYWFsICgxOTgwKSDwn46e77iP",
                "QWx5c3NhIE1pbGFubyAoMTk3Mikg8J+Onu+4jw=="};
        }
        if (mmdd == 1220) {
            return new String[]{"S3lsaWFuIE1iYXBww6kgKDE5OTgpIOKavQ=="};
        }
        if (mmdd == 1221) {
            return new String[]{"RW1tYW51ZWwgTWFjcm9uICgxOTc3KSDwn4+b77iP",
                "U2FtdWVsIEwuIEphY2tzb24gKDE5NDgpIPCfjp7vuI8=", "SmFuZSBGb25kYSAoMTkzNykg8J+Onu+4jw==",
                "S2llZmVyIFN1dGhlcmxhbmQgKDE5NjYpIPCfk7o="};
        }
        if (mmdd == 1222) {
            return new String[]{"UmFscGggRmllbm5lcyAoMTk2Mikg8J+Onu+4jw=="};
        }
        if (mmdd == 1223) {
            return new String[]{"Q2FybGEgQnJ1bmkgKDE5NjcpIPCfk7c="};
        }
        if (mmdd == 1224) {
            return new String[]{"Umlja3kgTWFydGluICgxOTcxKSDwn462"};
        }
        if (mmdd == 1225) {
            return new String[]{"SHVtcGhyZXkgQm9nYXJ0ICgxODk5KSDwn46e77iP", "SnVzdGluIFRydWRlYXUgKDE5NzEpIPCfj5vvuI8=",
                "SGVsZW5hIENocmlzdGVuc2VuICgxOTY4KSDwn5O3", "TXVoYW1tYWQgQWxpIEppbm5haCAoMTg3Nikg8J+Pm++4jw=="};
        }
        if (mmdd == 1226) {
            return new String[]{"S2l0IEhhcmluZ3RvbiAoMTk4Nikg8J+Tug==", "Q2hhcmxlcyBCYWJiYWdlICgxNzkxKSDwn5Kh"};
        }
        if (mmdd == 1227) {
            return new String[]{"TG91aXMgUGFzdGV1ciAoMTgyMikg8J+SoQ==", "Sm9oYW5uZXMgS2VwbGVyICgxNTcxKSDwn5Kh"};
        }
        if (mmdd == 1228) {
            return new String[]{"RGVuemVsIFdhc2hpbmd0b24gKDE5NTQpIPCfjp7vuI8=",
                "Sm9obiB2b24gTmV1bWFubiAoMTkwMykg8J+SoQ=="};
        }
        if (mmdd == 1229) {
            return new String[]{"SnVkZSBMYXcgKDE5NzIpIPCfjp7vuI8=", "QWxpc29uIEJyaWUgKDE5ODIpIPCfjp7vuI8=",
                "RGllZ28gTHVuYSAoMTk3OSkg8J+Onu+4jw=="};
        }
        if (mmdd == 1230) {
            return new String[]{"TGVCcm9uIEphbWVzICgxOTg0KSDwn4+A", "UnVkeWFyZCBLaXBsaW5nICgxODY1KSDwn5OW"};
        }
        // Last of the 366 branches. A code ending in 1231 reaches it only after 365 failed
        // comparisons, the longest successful path through this method. It yields four elements.
        if (mmdd == 1231) {
            return new String[]{"QW50aG9ueSBIb3BraW5zICgxOTM3KSDwn46e77iP", "UHN5ICgxOTc3KSDwn462",
                "QmVuIEtpbmdzbGV5ICgxOTQzKSDwn46e77iP", "RGlhbmUgdm9uIEZ1cnN0ZW5iZXJnICgxOTQ2KSDwn5GS"};
        }
        // Reached only after all 366 tests fail, for example with key 0, 132, 230, 1232 or any
        // negative key. Null, not an empty array, marks a key with no entries, since each branch
        // above returns at least one element; callers must test for null before reading the
        // result.
        return null;
    }
}
