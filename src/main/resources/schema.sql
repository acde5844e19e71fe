-- The tables that GroupsCandidaciesBuilder reads and that the statements of ResultsSQLSaver update (MySQL/MariaDB).
create table kandydat (
	IDkandydat int not null primary key,
	czy_zaakceptowane int not null default 0,
	achievements_status int not null default 0,
	pkt_ranking double not null default 0,
	pkt_ranking_2 double not null default 0
);

create table klasa (
	IDklasa int not null primary key,
	liczba_miejsc int not null
);

create table planned_class_reservation (
	FKplanned_class int not null,
	foreign key (FKplanned_class) references klasa (IDklasa)
);

-- rozpatrywana holds flags: bit 1 handled at a better preference, bit 2 qualified.
create table preferencje (
	IDpreferencje int not null primary key,
	IDuczen int not null,
	IDklasa int not null,
	nr_pref int not null,
	punkty double not null default 0,
	rozpatrywana int not null default 0,
	pozycja int null,
	foreign key (IDuczen) references kandydat (IDkandydat),
	foreign key (IDklasa) references klasa (IDklasa)
);
