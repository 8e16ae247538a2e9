/*
 * Builds a year of the Bangla calendar as month grids of six week rows by seven weekday columns,
 * and finds today's Bangla date. The constructor reads today from Calendar and derives the year
 * fields. It then builds the grids for the selected year and tries each Bangla day through
 * equivalent_english until one maps to today. Finally it builds the grids again so the cursor cell
 * (currentX, currentY) lands on that day. EvaluateLeapYear chooses the path: years before 1394 use
 * the per-year table or a backward day count and also record English dates per cell, while later
 * years use fixed month lengths and a weekday formula. firstWeekday is shared state carried from
 * one month to the next while a grid is built.
 */
package Bangla;

import java.util.Calendar;
import java.util.Date;

	class DateCalculate
	{

	        /**
	         * Indexed by a 0-based month, as Calendar.MONTH returns it; getDateValue reads it.
	         */
	        public String [] EnglishMonth = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
	        /**
	         * English year in which the current Bangla year ends: from April 14 on it is the
	         * calendar year plus one, so year - 594 gives the Bangla year.
	         */
	        int year;

		/**
		 * Set only on the fixed-length path: 0 when year is a Gregorian leap year, nonzero
		 * otherwise; the eleventh month then has 31 days instead of 30.
		 */
		int leap;
		/**
		 * Column 0 to 6 where the month being laid out starts; column 0 is Saturday, since
		 * Calendar.DAY_OF_WEEK 7 is mapped to 0.
		 */
		int firstWeekday;
	        /**
	         * 1-based Bangla month last passed to equivalent_english.
	         */
	        int mon;
		/**
		 * 1-based English month found by equivalent_english.
		 */
		int engMonth;
		int DaysOfMonth;
		/**
		 * Bangla day numbers by [month][week row][weekday column], 0 in cells outside the month.
		 */
		byte [][][] date_mat;
	        /**
	         * Same layout as date_mat, holding the English date of each cell as "dd Mon yyyy", or
	         * an empty string; only the table-based path fills it.
	         */
	        String [][][] eng_date_mat;
		/**
		 * 0-based, as Calendar.MONTH gives it; the Selected month fields and the Bangla month
		 * fields are 0-based too.
		 */
		int CurrentEnglishMonth;
		int CurrentEnglishDate;
		int CurrentEnglishYear;
		int SelectedEnglishMonth;
		int SelectedEnglishDate;
		int SelectedEnglishYear;
	        int CurrentBanglaMonth;
		int CurrentBanglaDate;
		int CurrentBanglaYear;
		int SelectedBanglaMonth;
		int SelectedBanglaDate;
		int SelectedBanglaYear;
		/**
		 * Column and row in date_mat of the selected Bangla day, set while a grid is built.
		 */
		public int currentX;
		public int currentY;




		/**
		 * Month lengths for years before 1360; month 12 is taken from isPreLeapYear instead, so a
		 * year has 365 or 366 days.
		 */
		private int[] preMonthLength = {30,32,32,32,32,31,29,29,29,29,30,30};

		/**
		 * One row per Bangla year from 1360 to 1393 in order; month k's length is read at index k
		 * + 2.
		 */
		private int[][] preRecord = {
			// Bangla year, English year, April day the year starts, lengths of months 1-12
				{1360,1953,14,31,31,32,32,31,30,30,29,30,29,30,30},
				{1361,1954,14,31,31,32,32,31,30,30,29,30,29,30,31},
				{1362,1955,15,31,31,32,31,31,31,29,30,29,30,30,30},
				{1363,1956,14,31,31,32,31,31,31,30,29,30,29,30,30},
				{1364,1957,14,31,32,31,32,31,30,30,29,30,29,30,30},
				{1365,1958,14,31,32,31,32,31,30,30,30,29,30,29,31},
				{1366,1959,15,31,31,32,31,32,30,30,29,30,29,30,30},
				{1367,1960,14,31,31,32,32,31,30,30,29,30,29,30,30},
				{1368,1961,14,31,32,31,32,31,30,30,30,29,29,30,30},
				{1369,1962,14,31,32,31,32,31,30,30,30,29,30,29,31},
				{1370,1963,15,31,31,32,31,31,31,30,29,29,30,30,30},
				{1371,1964,14,31,31,32,32,31,30,30,29,30,29,30,30},
				{1372,1965,14,31,32,31,32,31,30,30,30,29,29,30,31},
				{1373,1966,15,30,32,31,32,31,30,30,30,29,30,29,31},
				{1374,1967,15,31,31,32,31,31,31,30,29,29,30,30,30},
				{1375,1968,14,31,31,32,32,31,30,30,29,30,29,30,30},
				{1376,1969,14,31,32,31,32,31,30,30,30,29,29,30,31},
				{1377,1970,15,30,32,32,31,31,30,30,30,29,30,29,31},
				{1378,1971,15,31,31,32,31,31,31,30,29,29,30,30,30},
				{1379,1972,14,31,31,32,32,31,30,30,29,30,29,30,30},
				{1380,1973,14,31,32,31,32,31,30,30,30,29,29,30,31},
				{1381,1974,15,30,32,32,31,31,31,29,30,29,30,29,31},
				{1382,1975,15,31,31,31,32,31,30,30,30,29,30,30,30},
				{1383,1976,14,31,31,32,32,31,30,30,29,30,29,30,30},
				{1384,1977,14,31,32,31,32,31,30,30,30,29,29,30,31},
				{1385,1978,15,31,31,32,31,31,31,29,30,29,30,29,31},
				{1386,1979,15,31,31,32,32,31,30,30,29,30,29,30,30},
				{1387,1980,14,31,31,32,32,31,30,30,29,30,29,30,30},
				{1388,1981,14,31,32,31,32,31,30,30,30,29,29,30,31},
				{1389,1982,15,31,31,32,31,31,31,29,30,29,30,30,30},
				{1390,1983,15,31,31,32,31,31,31,30,29,30,29,30,30},
				{1391,1984,14,31,32,31,32,31,30,30,29,30,29,30,30},
				{1392,1985,14,31,32,31,32,31,30,30,30,29,29,30,30},
				{1393,1986,14,31,31,32,31,31,31,30,29,29,30,30,30}
		};

	public DateCalculate()
	{
		Calendar c = Calendar.getInstance();
	        CurrentEnglishDate = c.get(Calendar.DAY_OF_MONTH);
	        CurrentEnglishMonth = c.get(Calendar.MONTH);
	        CurrentEnglishYear = c.get(Calendar.YEAR);
		// Must run first: it sets year and SelectedBanglaYear, which choose the grid path.
		CurrentYearEvaluation();
		SelectedEnglishYear = year;
		// Builds the grid, and on the fixed path sets leap, which equivalent_english needs for the
		// eleventh month.
		EvaluateLeapYear();
		SearchCurrentBanglaDate();
		// Built again now that SelectedBanglaDate and SelectedBanglaMonth hold today, so currentX
		// and currentY point at today's cell; on the first pass the selected date was still 0.
		EvaluateLeapYear();

	}
	public void CurrentYearEvaluation()
	{
		// True from April 14 on, with month and day 1-based here. For 14 April 2024 year becomes
		// 2025 and the Bangla year 1431; for 13 April 2024 it stays 2024, giving 1430.
		if ((CurrentEnglishMonth+1 > 3) && ((CurrentEnglishMonth+1 != 4) || (CurrentEnglishDate > 13)))
		{
			year = CurrentEnglishYear + 1;
		}
		else
		{
			year = CurrentEnglishYear;
		}

		SelectedBanglaYear = year - 594;
		CurrentBanglaYear = year - 594;
	}

	/**
	 * A year counts as leap, with a 31-day last month, when the test below holds. For 1359, 1352
	 * mod 39 is 26 and 26 mod 4 is 2, so it is not leap.
	 */
	private boolean isPreLeapYear(int bYear) {
		int leapOffset = 7;// (by-7)%39%4 = 0;
		if (((bYear-leapOffset)%39) % 4 == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Formats a 0-based month as a zero-padded day, short month name and year: (2024, 3, 5) gives
	 * "05 Apr 2024".
	 */
	public String getDateValue(int year,int month,int day) {
		String buffer = "";
		if (day < 10) {
			buffer += 0;
		}
		buffer +=day +" ";
		buffer += EnglishMonth[month] + " ";
		buffer += year;
		return buffer;
	}

	/**
	 * Reads the fields in the default time zone, the same one the Calendar that built the Date
	 * used.
	 */
	private String getEnglishDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		return getDateValue(year, month, day);
	}

	/**
	 * Fills both grids for the selected year starting at date, the year's first day, and moves
	 * that Date forward one day per cell. firstWeekday must hold Calendar.DAY_OF_WEEK (1 to 7) on
	 * entry.
	 */
	private void storeYearDatesPrevRule(Date date, int recordIndexFromPreRecord) {
		int x,i,j;
		int y = 0;
		// DAY_OF_WEEK 7, Saturday, becomes column 0.
		if (this.firstWeekday == 7) {
			this.firstWeekday = 0;
		}
		date_mat = new byte[12][6][7];
		eng_date_mat = new String[12][6][7];
		for (x = 0; x < 12; x++) {
			for (i = 0; i < 6; i++) {
				for (j = 0; j < 7; j++) {
					date_mat[x][i][j] = 0;
					eng_date_mat[x][i][j] = "";
				}
			}
		}
		boolean isPreLY = isPreLeapYear(SelectedBanglaYear);

		int countDate = 1;
		for (int k = 1; k <= 12; k++) {
			// Before 1360 the fixed lengths apply, with month 12 set by the leap rule; otherwise
			// the table row found by the caller gives each length.
			if (SelectedBanglaYear < 1360) {
				if (k == 12) {
					DaysOfMonth = isPreLY?31:30;
				} else {
					DaysOfMonth = preMonthLength[k-1];
				}
			} else {
				DaysOfMonth = preRecord[recordIndexFromPreRecord][k+2];
			}
			countDate = 1;
			for (i = 0; i < 6; i++) {
				if (i == 0) {
					// The first row needs no length check: it holds at most seven days, fewer than
					// any month has.
					for (j = this.firstWeekday; j < 7; j++,countDate++) {
						date_mat[k-1][i][j] = (byte) countDate;
						eng_date_mat[k-1][i][j] = getEnglishDate(date);
						// Adds one day in milliseconds, advancing the Date the caller passed in.
						date.setTime(date.getTime() + (24*60*60*1000L));
						if(date_mat[k-1][i][j] == SelectedBanglaDate&&(k-1) == SelectedBanglaMonth){
							currentX=j;
							currentY=i;
						}
					}
				} else {
					for (j = 0; j < 7; j++, countDate++) {
						if (countDate > DaysOfMonth) {
							break;
						}
						date_mat[k - 1][i][j] = (byte) countDate;
						eng_date_mat[k - 1][i][j] = getEnglishDate(date);
						date.setTime(date.getTime() + (24*60*60*1000L));
						if((date_mat[k-1][i][j] == SelectedBanglaDate || countDate == DaysOfMonth && SelectedBanglaDate > DaysOfMonth)&&(k-1) == SelectedBanglaMonth){// a day the month lacks: its last
							currentX=j;
							currentY=i;
						}
					}
				}
			}
			// weekday on which the next month starts
			DaysOfMonth+=this.firstWeekday;
			// The loop leaves y = (DaysOfMonth - 1) mod 7, so the next start is (length + start)
			// mod 7: a 31-day month starting in column 3 gives 34, y = 5 and column 6.
			for(int m=1;m<DaysOfMonth;m++){
			 y=(m%7);
            				}
			this.firstWeekday=y+1;
			if (this.firstWeekday == 7) {
				this.firstWeekday = 0;
			}
		}
	}

	/**
	 * Finds the first day of SelectedBanglaYear as a Date, takes its weekday and hands both to
	 * storeYearDatesPrevRule.
	 */
	private void calendarInPreviousRule() {
		int recordIndexFromPreRecord = 0;
		Date date = null;
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 12);// at noon a daylight saving change can't move a day's step past midnight
		if (SelectedBanglaYear >= 1360) {
			// Covers 1360 to 1393; EvaluateLeapYear sends only years below 1394 here.
			for (int j = 0; j < preRecord.length; j++) {
				if (preRecord[j][0] == SelectedBanglaYear) {
					recordIndexFromPreRecord = j;
					break;
				}
			}
			cal.set(Calendar.YEAR, preRecord[recordIndexFromPreRecord][1]);
			cal.set(Calendar.MONTH, Calendar.APRIL);
			cal.set(Calendar.DAY_OF_MONTH, preRecord[recordIndexFromPreRecord][2]);
			date = cal.getTime();
		} else {
			// Counts back from 13 April 1953, the day before 1360 begins, over the years from
			// SelectedBanglaYear to 1359. For 1359 the count is 365, so the date moves back 364
			// days to 14 April 1952.
			cal.set(Calendar.YEAR, 1953);
			cal.set(Calendar.MONTH, Calendar.APRIL);
			cal.set(Calendar.DAY_OF_MONTH, 13);
			date = cal.getTime();
			long countDays = 0L;
			for (int j = 1359; j >= SelectedBanglaYear; j--) {
				if (isPreLeapYear(j)) {
					countDays+=366;
				} else {
					countDays+=365;
				}
			}
			date.setTime(date.getTime() - ((countDays-1) * (24*60*60* 1000L)));
		}
		cal.setTime(date);
		// Calendar.DAY_OF_WEEK gives 1 for Sunday to 7 for Saturday; storeYearDatesPrevRule turns
		// 7 into 0.
		this.firstWeekday = cal.get(Calendar.DAY_OF_WEEK);
		storeYearDatesPrevRule(date,recordIndexFromPreRecord);
	}

	public void EvaluateLeapYear()
	{


				// Years before 1394 use the table or the backward count and get English dates per
				// cell; later years use fixed month lengths based on year.
				if (SelectedBanglaYear < 1394) {
					calendarInPreviousRule();
				} else {
					this.firstWeekday = 0;
					// leap ends 0 only for a Gregorian leap year: divisible by 4 and, for a
					// century, by 400. 2000 gives 0, 2100 gives 1.
					leap=year%4;
					int hundreds=year%100;
					int four_hundreds=year%400;

					if(hundreds==0&&four_hundreds!=0)
					{
						leap=1;
					}

					FirstDayOfTheYear();
				}

	}
        public void FirstDayOfTheYear()
        {

		int prevYear = year - 1;
	        // The sum is the number of days in the Gregorian years 1 to year - 1; adding 6 and
	        // taking mod 7 yields the Saturday-first column of 14 April of year - 1, which lies
	        // 262 days before 1 January of year.
	        firstWeekday = (prevYear/4-(prevYear/100)+(prevYear/400)+((prevYear)*365)+6)%7;

		storeYearDatesNewRule();
	}
          // converts a date of the selected Bangla month to English; returns 1 if it is today
     public int equivalent_english(int date)
    {
        // Maps day date of SelectedBanglaMonth by fixed offsets: each month's first part falls in
        // one English month and the rest in the next. Month 1 day 1 gives 14 April and day 18
        // gives 1 May, both in year - 1.
        int yy=0;
	mon=SelectedBanglaMonth+1;


        if (mon==1)
        {
            if (date>=1&&date<=17)
            {
                date=date+13;
                engMonth=4;
            }
            else if (date>17)
            {
                date=date-17;
                engMonth=5;
            }
            yy=year-1;
        }else if (mon==2)
        {
            if(date>=1&&date<=17)
            {
                date=date+14;
                engMonth=5;
            }
            else if (date>17)
            {
                date=date-17;
                engMonth=6;
            }
            yy=year-1;
        }else if(mon==3)
        {
            if(date>=1&&date<=16)
            {
                date=date+14;
                engMonth=6;
            }
            else if(date>16)
            {
                date=date-16;
                engMonth=7;
            }
            yy=year-1;
        }else if(mon==4)
        {
            if(date>=1&&date<=16)
            {
                date=date+15;
                engMonth=7;
            }
            else if(date>16)
            {
                date=date-16;
                engMonth=8;
            }
            yy=year-1;
        }else if(mon==5)
        {
            if(date>=1&&date<=16)
            {
                date=date+15;
                engMonth=8;
            }
            else if(date>16)
            {
                date=date-16;
                engMonth=9;
            }
            yy=year-1;
        }else if(mon==6)
        {
            if(date>=1&&date<=15)
            {
                date=date+15;
                engMonth=9;
            }
            else if(date>15)
            {
                date=date-15;
                engMonth=10;
            }
            yy=year-1;
        }else if(mon==7)
        {
            if(date>=1&&date<=16)
            {
                date=date+15;
                engMonth=10;
            }
            else  if(date>16)
            {
                date=date-16;
                engMonth=11;
            }
            yy=year-1;


        }else if(mon==8)
        {
            if(date>=1&&date<=16)
            {
                date=date+14;
                engMonth=11;
            }
            else if(date>16)
            {
                date=date-16;
                engMonth=12;
            }
            yy=year-1;
        }else if(mon==9)
        {
            // The ninth month crosses into the new English year: from its 18th day the date is in
            // January of year.
            if(date>=1&&date<=17)
            {
                date=date+14;
                engMonth=12;
                yy=year-1;
            }
            else if(date>17)
            {
                date=date-17;
                engMonth=1;
                yy=year;
            }
        }else if(mon==10)
        {
            if(date>=1&&date<=18)
            {
                date=date+13;
                engMonth=1;
            }
            else if(date>18)
            {
                date=date-18;
                engMonth=2;
            }
            yy=year;
        }else if(mon==11)
        {
            // The eleventh month spans the end of February: when leap is 0, days 1 to 17 reach 29
            // February; otherwise days 1 to 16 reach the 28th.
            if(date>=1&&date<=16&&leap!=0)
            {
                date=date+12;
                engMonth=2;
            }
            else if(date>=1&&date<=17&&leap==0)
            {
                date=date+12;
                engMonth=2;
            }
            else if(date>17&&leap==0)
            {
                date=date-17;
                engMonth=3;
            }
            else if(date>16&&leap!=0)
            {
                date=date-16;
                engMonth=3;
            }
            yy=year;
        }else if(mon==12)
        {
            if(date >=1&&date<=17)
            {
                date=date+14;
                engMonth=3;
            }
            else if(date>17)
            {
                date=date-17;
                engMonth=4;
            }
            yy=year;
        }

		// engMonth is 1-based and the stored month 0-based; the result is 1 only when the mapped
		// date equals today.
		SelectedEnglishDate=date;
		SelectedEnglishMonth=engMonth-1;
		SelectedEnglishYear=yy;
		if((date==CurrentEnglishDate)&&(engMonth==CurrentEnglishMonth+1)&&(yy==CurrentEnglishYear))
		{ return 1;}
		else
		{	return 0;}
	}

   /**
    * Tries every day of each month in order until equivalent_english reports today, leaving
    * SelectedBanglaMonth on that month.
    */
   public void SearchCurrentBanglaDate()
   {
	int date=0;
	int flag=0;
	int Bday=0;
	SelectedBanglaMonth=0;
	while(SelectedBanglaMonth<12)
	{

		int Days;
		// mon still holds the previous month's 1-based number from the last equivalent_english
		// call, which equals the 0-based index of the month now scanned: mon 10 is the eleventh
		// month and 0 to 4 are the first five. On the constructor's pass mon starts at its default
		// 0.
		if(mon==10){ Days= (leap==0)?31:30;}
		else
		 {Days=(mon >= 0 && mon <= 4)?31:30;}
		for( date=1;date<=Days;date++)
		{
			flag=equivalent_english(date);
			if(flag!=0){break;}
		}
		// If no day of this month matched, date is Days + 1 here.
		Bday=date;

		if(flag!=0){break;}
		SelectedBanglaMonth++;


	}

		CurrentBanglaDate=Bday;
		SelectedBanglaDate=Bday;
		// mon was set by the matching call, so this is the found month, 0-based.
		CurrentBanglaMonth=mon-1;

   }

	/**
	 * Fills date_mat from firstWeekday with fixed lengths: months 1 to 5 have 31 days, month 11
	 * has 31 when leap is 0, and the rest have 30, giving 365 or 366. Unlike
	 * storeYearDatesPrevRule it leaves eng_date_mat as it is.
	 */
	public void storeYearDatesNewRule(){
        int date=1;
        int x,i,j,k;

        int y = 0;

        date_mat = new byte[12][6][7];

        for(x=0; x < 12; x++)
                for(i=0; i < 6; i++)
                         for(j=0; j < 7; j++)
                              {  date_mat[x][i][j] = 0; }

	 for(k=1; k<=12; k++)
        {

			if(k==11){ DaysOfMonth = (leap==0)?31:30;}
			else
			{DaysOfMonth=(k >= 1 && k <= 5)?31:30;}
			date=1;
			for( i=0; i<6; i++)
			{

				if(i==0)
				{
                        for( j=firstWeekday; j<7; j++,date++)
						{

                                date_mat[k-1][i][j]=(byte)date;
								if(date_mat[k-1][i][j] == SelectedBanglaDate&&(k-1) == SelectedBanglaMonth){
								currentX=j;
								currentY=i;
								}
						}

				}

				else

				{
                        for( j=0; j<7; j++,date++)
						{
                            if(date > DaysOfMonth )break;
                                date_mat[k-1][i][j]=(byte)date;
								if((date_mat[k-1][i][j] == SelectedBanglaDate || date == DaysOfMonth && SelectedBanglaDate > DaysOfMonth)&&(k-1) == SelectedBanglaMonth){// a day the month lacks: its last
								currentX=j;
								currentY=i;
								}
                        }

				}
			}

			// weekday on which the next month starts
			DaysOfMonth+=firstWeekday;
			// As in storeYearDatesPrevRule, the next start column is (length + start) mod 7.
			for(int m=1;m<DaysOfMonth;m++){
			y=(m%7);
            }
			firstWeekday=y+1;

			if(firstWeekday==7)
			{
				firstWeekday=0;
        	}
				}

		}
	}
